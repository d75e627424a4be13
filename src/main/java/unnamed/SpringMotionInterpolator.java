/*
 * Adapts two constraintlayout stop engines to the MotionInterpolator interface: a StopLogicEngine
 * for motion bounded by time, acceleration and velocity, and a SpringStopEngine for spring
 * physics. config and springConfig each set up one engine and make it the active one. Every query
 * method delegates to whichever engine was configured last. The constrained engine is built once
 * in the constructor; the spring engine is built on the first springConfig call and reused after
 * that.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionInterpolator;
import androidx.constraintlayout.core.motion.utils.SpringStopEngine;
import androidx.constraintlayout.core.motion.utils.StopLogicEngine;
import androidx.constraintlayout.core.motion.utils.StopEngine;

public class SpringMotionInterpolator extends MotionInterpolator {
  public SpringStopEngine springMotion;
  public StopLogicEngine constrainedMotion;
  /**
   * Starts as the constrained engine, so queries made before any config call go to an unconfigured
   * StopLogicEngine.
   */
  public StopEngine activeMotion;

  public SpringMotionInterpolator() {
    activeMotion = constrainedMotion = new StopLogicEngine();
  }

  public float getVelocity(float x) {
    return activeMotion.getVelocity(x);
  }

  @Override
  public float getVelocity() {
    return activeMotion.getVelocity();
  }

  public void config(float currentPos, float destination, float currentVelocity, float maxTime,
      float maxAcceleration, float maxVelocity) {
    activeMotion = constrainedMotion;
    constrainedMotion.config(currentPos, destination, currentVelocity, maxTime, maxAcceleration,
        maxVelocity);
  }

  public String debug(String desc, float time) {
    return activeMotion.debug(desc, time);
  }

  @Override
  public float getInterpolation(float v) {
    return activeMotion.getInterpolation(v);
  }

  public boolean isStopped() {
    return activeMotion.isStopped();
  }

  public void springConfig(float currentPos, float destination, float currentVelocity, float mass,
      float stiffness, float damping, float stopThreshold, int boundaryMode) {
    // Built once and kept, so config followed by springConfig again reconfigures the same spring
    // instance rather than making a new one.
    if (springMotion == null) {
      springMotion = new SpringStopEngine();
    }
    activeMotion = springMotion;
    springMotion.springConfig(currentPos, destination, currentVelocity, mass, stiffness, damping,
        stopThreshold, boundaryMode);
  }
}

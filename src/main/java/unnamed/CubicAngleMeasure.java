/*
 * Measures a cubic curve by the angle it sweeps around a fixed center point, and finds the curve
 * parameter at which a given angle from its start is reached. Both methods take the angle of each
 * point relative to (centerX, centerY) and wrap differences into [0, 2π) with a positive modulo.
 */
package unnamed;

import androidx.graphics.shapes.Cubic;
import org.jetbrains.annotations.NotNull;

public final class CubicAngleMeasure implements CubicMeasurer {
  public final float centerX;
  public final float centerY;

  public CubicAngleMeasure(float centerX, float centerY) {
      this.centerX = centerX;
      this.centerY = centerY;
   }

   public final float getCenterX() {
      return this.centerX;
   }

   public final float getCenterY() {
      return this.centerY;
   }

   @Override
   public float measureCubic(@NotNull Cubic c) {
      float anchor0X = c.getAnchor0X();
      float anchor0Y = c.getAnchor0Y();
      float anchor1X = c.getAnchor1X();
      float anchor1Y = c.getAnchor1Y();
      // The end anchor's angle minus the start anchor's angle, wrapped into [0, 2π); for example,
      // start 0.3 and end 0.1 give -0.2, which wraps to about 6.08.
      float sweep = GeometryUtils.positiveModulo(GeometryUtils.angle(anchor1X - this.centerX, anchor1Y - this.centerY) - GeometryUtils.angle(anchor0X - this.centerX, anchor0Y - this.centerY), GeometryUtils.getTwoPi());
      // A sweep of almost a full turn counts as none.
      return sweep > GeometryUtils.getTwoPi() - 0.0001F ? 0.0F : sweep;
   }

   @Override
   public float findCubicCutPoint(@NotNull final Cubic c, float m) {
      float anchor0X = c.getAnchor0X();
      float anchor0Y = c.getAnchor0Y();
      float convexStartAngle = GeometryUtils.angle(anchor0X - this.centerX, anchor0Y - this.centerY);
      // Searches t over [0, 1] with tolerance 1e-5 for the point whose wrapped angle from the
      // start anchor lies nearest m, by minimizing |angle - m|.
      return GeometryUtils.findMinimum(0.0F, 1.0F, 1.0E-5F, t -> {
         long point = c.pointOnCurve_OOQOV4g$graphics_shapes_release(t);
         float pointX = Points.getX_DnnuFBc(point);
         float pointY = Points.getY_DnnuFBc(point);
         float angle = GeometryUtils.positiveModulo(GeometryUtils.angle(pointX - this.centerX, pointY - this.centerY) - convexStartAngle, GeometryUtils.getTwoPi());
         return Math.abs(angle - m);
      });
   }
}

/*
 * Estimates scroll velocity from a ring buffer of recent scroll-axis samples. addMovement records
 * samples, computeCurrentVelocity or computeCurrentVelocityWithMax turns them into a stored
 * velocity, and getAxisVelocity reads it back. Each stored position is taken as the distance moved
 * since the previous sample, so velocity is distance per millisecond of time between samples.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.MotionEvent;

public class FlingVelocityTracker {
    /**
     * Samples more than this many ms older than the newest one are dropped when velocity is
     * computed.
     */
    public static final long HORIZON_MS = 100L;
    public static final int HISTORY_SIZE = 20;
    /**
     * A gap longer than this between samples clears the history, so motion after a pause starts
     * fresh.
     */
    public static final long ASSUME_STOPPED_MS = 40L;

    public final float[] positions = new float[HISTORY_SIZE];
    public final long[] timestamps = new long[HISTORY_SIZE];
    public float velocity = 0.f;
    public int count = 0;
    public int index = 0;

    private void clear() {
        count = 0;
        velocity = 0;
    }

    /**
     * Needs at least two samples within the horizon. Dropping old samples lowers count for good,
     * not just for this call.
     */
    private float getCurrentVelocity() {
        if (count < 2) {
            return 0.f;  // Not enough data to have a velocity
        }

        // Index of the oldest kept sample, e.g. index 3 and count 5 give (3+20-4)%20 = 19,
        // wrapping back around the ring.
        int firstIndex = (index + HISTORY_SIZE - (count - 1)) % HISTORY_SIZE;
        long newestTime = timestamps[index];
        while (newestTime - timestamps[firstIndex] > HORIZON_MS) {
            count--;
            firstIndex++;
            firstIndex %= HISTORY_SIZE;
        }

        if (count < 2) {
            return 0.f;  // Not enough data to have velocity after skipping old data
        }

        if (count == 2) {
            int secondIndex = (firstIndex + 1) % HISTORY_SIZE;
            long eventTimeDelta = timestamps[secondIndex] - timestamps[firstIndex];
            if (eventTimeDelta == 0) {
                return 0.f;
            }

            // With exactly two samples the result is the newer sample's distance over their time
            // gap, e.g. 12 over 6 ms gives 2 per ms.
            return positions[secondIndex] / (timestamps[secondIndex] - timestamps[firstIndex]);
        }

        // For three or more samples, per-interval velocities are blended as signed kinetic energy.
        // Intervals with zero elapsed time are skipped.
        float kineticEnergy = 0.f;
        int subsequentMeasurements = 0;

        for (int i = 0; i < count - 1; i++) {
            int x = (i + firstIndex) % HISTORY_SIZE;
            int y = (i + firstIndex + 1) % HISTORY_SIZE;

            long eventTimeDelta = timestamps[y] - timestamps[x];
            if (eventTimeDelta == 0) {
                continue;
            }

            subsequentMeasurements++;
            float previousVelocity = kineticEnergyToVelocity(kineticEnergy);
            float newVelocity = (positions[y]) / eventTimeDelta;
            float velocityDelta = newVelocity - previousVelocity;

            kineticEnergy += velocityDelta * Math.abs(newVelocity);

            if (subsequentMeasurements == 1) {
                // At the first delta, don't skew the average by relying on
                // the zero initialization
                kineticEnergy *= 0.5f;
            }
        }

        return kineticEnergyToVelocity(kineticEnergy);
    }
    
    /**
     * Inverts E = v²/2 while keeping the sign, e.g. energy -2 gives velocity -2.
     */
    private static float kineticEnergyToVelocity(float kineticEnergy) {
        float sign = kineticEnergy < 0 ? -1.f : 1.f;
        return sign * (float) Math.sqrt(2.0f * Math.abs(kineticEnergy));
    }

    public void addMovement(@NonNull MotionEvent event) {
        long timestamp = event.getEventTime();
        if ((count != 0)
                && (timestamp - timestamps[index] > ASSUME_STOPPED_MS)) {
            clear();
        }

        // The index moves forward before writing, so index always points at the newest sample.
        // Once count reaches 20, each new sample overwrites the oldest one.
        index = (index + 1) % HISTORY_SIZE;
        if (count != HISTORY_SIZE) {
            count++;
        }

        positions[index] = event.getAxisValue(MotionEvent.AXIS_SCROLL);
        timestamps[index] = timestamp;
    }

    public void computeCurrentVelocity(int units) {
        computeCurrentVelocityWithMax(units, Float.MAX_VALUE);
    }

    /**
     * The result is multiplied by units, so 1000 gives units per second. It is then clamped to
     * ±|maxVelocity|, e.g. 3000 with max -2000 becomes 2000.
     */
    public void computeCurrentVelocityWithMax(int units, float maxVelocity) {
        velocity = getCurrentVelocity() * units;

        if (velocity < -Math.abs(maxVelocity)) {
            velocity = -Math.abs(maxVelocity);
        } else if (velocity > Math.abs(maxVelocity)) {
            velocity = Math.abs(maxVelocity);
        }
    }

    /**
     * Only the scroll axis is tracked. Any other axis reads as 0.
     */
    public float getAxisVelocity(int axis) {
        if (axis != MotionEvent.AXIS_SCROLL) {
            return 0;
        }
        return velocity;
    }
}

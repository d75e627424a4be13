package unnamed;

/** Target of flings driven by differential motion events. */
public interface DifferentialFlingController {
    /** Starts a fling with the given velocity.
     * @return Whether the fling was started
     */
    boolean startDifferentialMotionFling(float velocity);


    // Scaled scroll factor used for differential motion.
    float getScaledScrollFactor();

    // Stops any fling in progress that was initiated from differential motion.
    void stopDifferentialMotionFling();
}

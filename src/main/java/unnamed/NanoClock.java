/*
 * Abstract source of a long time reading, which subclasses supply by implementing nanoTime.
 */
package unnamed;

public abstract class NanoClock {
    public abstract long nanoTime();
}

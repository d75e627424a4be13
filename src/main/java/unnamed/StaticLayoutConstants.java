package unnamed;

/**
 * The log tag reads "StaticLayoutFactory", not this class's name, so search logs for that string.
 */
public final class StaticLayoutConstants {
    @ih6
    public static final String TAG = "StaticLayoutFactory";
}

/*
 * Holds the log tag string "StaticLayoutFactory" as a constant.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class StaticLayoutConstants {
    @NotNull
    public static final String TAG = "StaticLayoutFactory";
}

/*
 * Holds only an empty static method annotated as available since Kotlin 1.9.
 */
package unnamed;

import kotlin.SinceKotlin;

public final class VolatileKt {
    @SinceKotlin(version = "1.9")
    public static void Volatile$annotations() {}
}

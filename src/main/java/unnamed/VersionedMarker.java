/*
 * Empty marker interface that Kotlin marks as available since Kotlin 1.3.
 */
package unnamed;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.3")
public interface VersionedMarker {}

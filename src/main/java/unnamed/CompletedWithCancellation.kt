/*
 * Pairs a result value with a handler that receives the cancellation cause.
 */
package unnamed

import kotlin.Unit
public data class CompletedWithCancellation(
    @JvmField
    val result: Any?,
    @JvmField
    val onCancellation: (cause: Throwable) -> Unit
)

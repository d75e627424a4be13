/*
 * Links a Future to a coroutine's lifecycle by handing it to a handler registered on the
 * continuation's cancellation or the job's completion. The job variant returns a handle for
 * unregistering.
 */
package unnamed

import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * 在协程取消时取消指定的 [future]
 */
internal fun CancellableContinuation<*>.cancelFutureOnCancellation(future: Future<*>) {
    invokeOnCancellation(tj0(future))
}

internal fun Job.cancelFutureOnCompletion(future: Future<*>): DisposableHandle {
    return invokeOnCompletion(
        handler = uj0(future)
    )
}

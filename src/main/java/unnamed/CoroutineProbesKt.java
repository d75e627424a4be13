/*
 * Forwards coroutine lifecycle events (creation, suspension and resumption of a continuation) to
 * the shared DebugProbesImpl instance, which keeps the debugging state; none of these methods hold
 * state of their own.
 */
package unnamed;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import org.jetbrains.annotations.NotNull;
import kotlin.coroutines.Continuation;

/**
 * Coroutine debug probes that forward to {@link DebugProbesImpl}.
 */
public final class CoroutineProbesKt {
   public static final @NotNull
   <T> Continuation<T> probeCoroutineCreated(@NotNull Continuation<? super T> $this$probeCoroutineCreated) {
      // The caller gets back whatever continuation the debug implementation returns and should
      // carry on with that one, not the argument.
      return DebugProbesImpl.INSTANCE.probeCoroutineCreated$kotlinx_coroutines_core($this$probeCoroutineCreated);
   }

   public static final void probeCoroutineSuspended(@NotNull Continuation<?> $this$probeCoroutineSuspended) {
      DebugProbesImpl.INSTANCE.probeCoroutineSuspended$kotlinx_coroutines_core($this$probeCoroutineSuspended);
   }

   public static final void probeCoroutineResumed(@NotNull Continuation<?> $this$probeCoroutineResumed) {
      DebugProbesImpl.INSTANCE.probeCoroutineResumed$kotlinx_coroutines_core($this$probeCoroutineResumed);
   }
}

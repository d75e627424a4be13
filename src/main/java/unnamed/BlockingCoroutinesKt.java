/*
 * Runs a suspending block on the calling thread and blocks until it finishes: the block starts
 * with a RunSuspend continuation, then the thread waits in that continuation's await.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;

public final class BlockingCoroutinesKt {
   @SinceKotlin(
      version = "1.3"
   )
   public static final void runSuspend(@NotNull Function1<? super Continuation<? super Unit>, ? extends Object> block) throws InterruptedException {
      Intrinsics.checkNotNullParameter(block, "block");
      RunSuspend continuation = new RunSuspend();
      // The continuation has to exist before the start so that it can receive the block's
      // completion.
      Coroutines.startCoroutine(block, continuation);
      continuation.await();
   }
}

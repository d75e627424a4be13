/*
 * Coroutine cancel handler wrapping a Future: when invoked with a non-null cause it cancels the
 * future without interrupting a running task, and a null cause leaves the future untouched.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import java.util.concurrent.Future;
import kotlinx.coroutines.CancelHandler;

public final class FutureCancelHandler extends CancelHandler {
    @NonNull
    public final Future<?> future;

    public FutureCancelHandler(@NonNull Future<?> future) {
        this.future = future;
    }

    @Override
    public void invoke(@Nullable Throwable th) {
        if (th != null) {
            future.cancel(false);
        }
    }
}

/*
 * Adapts a two-argument completion callback to a continuation: a null throwable resumes the held
 * Resumable with the value as success; otherwise it resumes with the throwable as failure.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import kotlin.Result;
import kotlin.ResultKt;

public final class CompletionResumer<T> implements BiFunction {
    @ExposedField
    @Nullable
    public volatile Resumable<? super T> cont;

    public CompletionResumer(@Nullable Resumable<? super T> cont) {
        this.cont = cont;
    }

    @Override // java.util.function.BiFunction
    public Object apply(Object obj, Object throwable) {
        // The raw overload casts both arguments and delegates, then returns UnitResult.INSTANCE
        // whatever the outcome.
        apply((T) obj, (Throwable) throwable);
        return UnitResult.INSTANCE;
    }

    public void apply(@Nullable T result, @Nullable Throwable exception) {
        // The volatile field is read once into a local, so the field being cleared cannot slip
        // between the null check and the resume. A null field makes the call a no-op.
        Resumable<? super T> continuation = this.cont;
        if (continuation == null) {
            return;
        }
        if (exception == null) {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(result));
            return;
        }
        // 若为 CompletionException，则改用其原因恢复
        CompletionException completionException = (CompletionException) (!(exception instanceof CompletionException) ? null : exception);
        // A CompletionException with no cause is passed on unchanged.
        if (completionException != null) {
            Throwable cause = completionException.getCause();
            if (cause != null) {
                exception = cause;
            }
        }
        Result.Companion companion2 = Result.Companion;
        continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
    }
}

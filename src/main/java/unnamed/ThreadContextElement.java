/*
 * Extends the coroutine library's thread context element with two operations for child coroutines.
 * copyForChild yields an element of this same interface type. mergeForChild takes another context
 * element and returns a whole CoroutineContext. DefaultImpls offers static forms of fold, get,
 * minusKey and plus that forward to the library's own default implementations, so Java callers get
 * the same behavior.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelicateCoroutinesApi;
import kotlinx.coroutines.ExperimentalCoroutinesApi;

/**
 * Context element that is copied and merged for child coroutines.
 */
@DelicateCoroutinesApi
@ExperimentalCoroutinesApi
public interface ThreadContextElement<S> extends kotlinx.coroutines.ThreadContextElement<S> {
    @NotNull
    ThreadContextElement<S> copyForChild();

    @NotNull
    CoroutineContext mergeForChild(@NotNull CoroutineContext.Element other);

    public final class DefaultImpls {
        public static <S, R> R fold(@NotNull ThreadContextElement<S> $this, R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            // Each forwarding method passes $this unchanged, so folding, lookup, removal and
            // combination all treat this element as the receiver.
            return kotlinx.coroutines.ThreadContextElement.DefaultImpls.fold($this, initial, operation);
        }

        @Nullable
        public static <S, E extends CoroutineContext.Element> E get(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext.Key<E> key) {
            return kotlinx.coroutines.ThreadContextElement.DefaultImpls.get($this, key);
        }

        @NotNull
        public static <S> CoroutineContext minusKey(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext.Key<?> key) {
            return kotlinx.coroutines.ThreadContextElement.DefaultImpls.minusKey($this, key);
        }

        @NotNull
        public static <S> CoroutineContext plus(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext context) {
            return kotlinx.coroutines.ThreadContextElement.DefaultImpls.plus($this, context);
        }
    }

}

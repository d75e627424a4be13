package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Context element that is copied and merged for child coroutines.
 */
@Experimental
@ExperimentalApi
public interface ThreadContextElement<S> extends CoroutineState<S> {
    /**
     * Must never return null.
     */
    @NotNull
    ThreadContextElement<S> copyForChild();

    /**
     * other is the element of the same kind that the child context already holds.
     */
    @NotNull
    CoroutineContext mergeForChild(@NotNull CoroutineContext.Element other);

    /**
     * Each method forwards to CoroutineState.DefaultImpls with this element as the receiver.
     * Implementors therefore inherit fold, get, minusKey and plus instead of writing them.
     */
    public final class DefaultImpls {
        public static <S, R> R fold(@NotNull ThreadContextElement<S> $this, R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            return CoroutineState.DefaultImpls.fold($this, initial, operation);
        }

        @NullableParam
        public static <S, E extends CoroutineContext.Element> E get(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext.Key<E> key) {
            return CoroutineState.DefaultImpls.get($this, key);
        }

        @NotNull
        public static <S> CoroutineContext minusKey(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext.Key<?> key) {
            return CoroutineState.DefaultImpls.minusKey($this, key);
        }

        @NotNull
        public static <S> CoroutineContext plus(@NotNull ThreadContextElement<S> $this, @NotNull CoroutineContext context) {
            return CoroutineState.DefaultImpls.plus($this, context);
        }
    }

}

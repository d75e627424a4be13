package unnamed;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.TimeoutKt;

public final class DurationCoroutinesKt {
    /**
     * Turns a Duration into milliseconds for the millisecond-based coroutine APIs. Zero or
     * negative becomes 0. Any positive value up to 1 ms becomes 1, so a tiny positive timeout is
     * not truncated to zero. Longer values are truncated, for example 2.9 ms becomes 2.
     */
    private static final long coerceToMillis(Duration duration) {
        if (duration.compareTo(Duration.ZERO) <= 0) {
            return 0L;
        }
        if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
            return 1L;
        }
        // Long.MAX_VALUE milliseconds is 9223372036854775 s plus 807 ms. At or beyond that,
        // toMillis would overflow and throw ArithmeticException, so those values clamp to
        // Long.MAX_VALUE.
        return duration.getSeconds() >= 9223372036854775L && (duration.getSeconds() != 9223372036854775L || duration.getNano() >= 807000000) ? Long.MAX_VALUE : duration.toMillis();
    }

    @NonNull2
    @rd3
    public static final <T> sc3<T> debounce(@NonNull2 sc3<? extends T> debounce, @NonNull2 Duration timeout) {
        return pd3.debounce(debounce, coerceToMillis(timeout));
    }

    @Nullable2
    public static final Object delay(@NonNull2 Duration duration, @NonNull2 o71<? super p6a> continuation) {
        Object delay = DelayKt.delay(coerceToMillis(duration), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends. Any other result is
        // replaced by p6a.INSTANCE.
        return delay == ph4.getCOROUTINE_SUSPENDED() ? delay : p6a.INSTANCE;
    }

    public static final <R> void onTimeout(@NonNull2 kotlinx.coroutines.selects.a<? super R> selectBuilder, @NonNull2 Duration timeout, @NonNull2 Consumer2<? super o71<? super R>, ? extends Object> onTimeout) {
        dp6.onTimeout(selectBuilder, coerceToMillis(timeout), onTimeout);
    }

    @NonNull2
    @rd3
    public static final <T> sc3<T> sample(@NonNull2 sc3<? extends T> sample, @NonNull2 Duration period) {
        return pd3.sample(sample, coerceToMillis(period));
    }

    @Nullable2
    public static final <T> Object withTimeout(@NonNull2 Duration duration, @NonNull2 cq3<? super j91, ? super o71<? super T>, ? extends Object> block, @NonNull2 o71<? super T> continuation) {
        return TimeoutKt.withTimeout(coerceToMillis(duration), block, continuation);
    }

    @Nullable2
    public static final <T> Object withTimeoutOrNull(@NonNull2 Duration duration, @NonNull2 cq3<? super j91, ? super o71<? super T>, ? extends Object> block, @NonNull2 o71<? super T> continuation) {
        return TimeoutKt.withTimeoutOrNull(coerceToMillis(duration), block, continuation);
    }
}

/*
 * Duration-based forms of kotlinx.coroutines helpers for debounce, delay, select timeouts, sample,
 * withTimeout and withTimeoutOrNull. Each one converts its Duration to whole milliseconds through
 * coerceToMillis and then calls the matching millisecond overload, so all of them share one
 * rounding and clamping rule.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.FlowPreview;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.selects.OnTimeoutKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DurationCoroutinesKt {
    /**
     * Maps any Duration onto a non-negative millisecond count. Zero and negative durations give 0,
     * so minus 5 s becomes 0 rather than a negative delay.
     */
    private static final long coerceToMillis(Duration duration) {
        if (duration.compareTo(Duration.ZERO) <= 0) {
            return 0L;
        }
        // Positive durations up to one millisecond become 1, so 500 microseconds waits 1 ms
        // instead of truncating to 0. Longer durations are truncated, so 1.5 ms also gives 1.
        if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
            return 1L;
        }
        // Long.MAX_VALUE milliseconds is 9223372036854775 seconds plus 807 ms. Any duration at or
        // past that point returns Long.MAX_VALUE instead of calling toMillis, which throws
        // ArithmeticException on overflow. One second below the limit still converts normally.
        return duration.getSeconds() >= 9223372036854775L && (duration.getSeconds() != 9223372036854775L || duration.getNano() >= 807000000) ? Long.MAX_VALUE : duration.toMillis();
    }

    @NonNull
    @FlowPreview
    public static final <T> Flow<T> debounce(@NonNull Flow<? extends T> debounce, @NonNull Duration timeout) {
        return FlowKt.debounce(debounce, coerceToMillis(timeout));
    }

    @Nullable
    public static final Object delay(@NonNull Duration duration, @NonNull Continuation<? super Unit> continuation) {
        Object delay = DelayKt.delay(coerceToMillis(duration), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends. Any other result is
        // replaced by Unit.INSTANCE.
        return delay == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? delay : Unit.INSTANCE;
    }

    public static final <R> void onTimeout(@NonNull kotlinx.coroutines.selects.SelectBuilder<? super R> selectBuilder, @NonNull Duration timeout, @NonNull Function1<? super Continuation<? super R>, ? extends Object> onTimeout) {
        OnTimeoutKt.onTimeout(selectBuilder, coerceToMillis(timeout), onTimeout);
    }

    @NonNull
    @FlowPreview
    public static final <T> Flow<T> sample(@NonNull Flow<? extends T> sample, @NonNull Duration period) {
        return FlowKt.sample(sample, coerceToMillis(period));
    }

    @Nullable
    public static final <T> Object withTimeout(@NonNull Duration duration, @NonNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NonNull Continuation<? super T> continuation) {
        return TimeoutKt.withTimeout(coerceToMillis(duration), block, continuation);
    }

    @Nullable
    public static final <T> Object withTimeoutOrNull(@NonNull Duration duration, @NonNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NonNull Continuation<? super T> continuation) {
        return TimeoutKt.withTimeoutOrNull(coerceToMillis(duration), block, continuation);
    }
}

package unnamed;

import java.util.concurrent.ScheduledFuture;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Joins ScheduledFuture and my4 under one type without declaring any methods of its own.
 */
@GwtIncompatible
@yv3
public interface ScheduledValueFuture<V> extends ScheduledFuture<V>, ListenableFuture<V> {
}

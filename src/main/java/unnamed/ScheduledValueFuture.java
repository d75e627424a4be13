package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins ScheduledFuture and my4 under one type without declaring any methods of its own.
 */
@jc2
@yv3
public interface ScheduledValueFuture<V> extends ScheduledFuture<V>, my4<V> {
}

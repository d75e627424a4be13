/*
 * Combines ScheduledFuture and ListenableFuture into one type and adds no members of its own.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ListenableFuture;

@jc2
@GwtCompatible
public interface ScheduledValueFuture<V> extends ScheduledFuture<V>, ListenableFuture<V> {
}

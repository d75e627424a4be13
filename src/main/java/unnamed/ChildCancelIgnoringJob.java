/*
 * A job, created under an optional parent, whose childCancelled always returns false, so a failing
 * child does not cancel it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

public final class ChildCancelIgnoringJob extends JobImpl {
    public ChildCancelIgnoringJob(@Nullable Job parent) {
        super(parent);
    }

    @Override
    public boolean childCancelled(@NonNull Throwable cause) {
        return false;
    }
}

package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlinx.coroutines.t;

public final class ChildCancelIgnoringJob extends ChildJobBase {
    public ChildCancelIgnoringJob(@Nullable t parent) {
        super(parent);
    }

    /**
     * Returns false for every cause, whatever its type; the cause is never read.
     */
    @Override
    public boolean childCancelled(@NonNull Throwable cause) {
        return false;
    }
}

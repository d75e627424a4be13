package unnamed;

import kotlinx.coroutines.t;

public final class ChildCancelIgnoringJob extends ChildJobBase {
    public ChildCancelIgnoringJob(@Nullable2 t parent) {
        super(parent);
    }

    /**
     * Returns false for every cause, whatever its type; the cause is never read.
     */
    @Override
    public boolean childCancelled(@NonNull2 Throwable cause) {
        return false;
    }
}

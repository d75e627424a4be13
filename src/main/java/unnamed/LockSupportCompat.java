/*
 * Parks the current thread for a given number of nanoseconds through LockSupport.parkNanos,
 * capping the timeout at MAX_NANOSECONDS_THRESHOLD first.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;
import com.google.common.annotations.J2ktIncompatible;
import javax.annotation.CheckForNull;

@jc2
@J2ktIncompatible
final public class LockSupportCompat {

    private LockSupportCompat() {
    }

    /**
     * Upper bound for the park timeout passed to {@link LockSupport#parkNanos(Object, long)}.
     */
    static final long MAX_NANOSECONDS_THRESHOLD = 2147483647999999999L;

    public static void parkNanosClamped(@CheckForNull Object blocker, long timeoutNanos) {
        // Math.min only lowers large values. Zero or negative timeouts pass through unchanged, and
        // parkNanos then returns at once.
        LockSupport.parkNanos(blocker, Math.min(timeoutNanos, MAX_NANOSECONDS_THRESHOLD));
    }
}

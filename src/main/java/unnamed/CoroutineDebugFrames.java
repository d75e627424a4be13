/*
 * Asks e91.artificialFrame for a stack frame, passing a fresh Exception and the simple class name
 * of fwa or gwa.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class CoroutineDebugFrames {
    @NotNull
    public final StackTraceElement coroutineBoundary() {
        return e91.artificialFrame(new Exception(), fwa.class.getSimpleName());
    }

    @NotNull
    public final StackTraceElement coroutineCreation() {
        return e91.artificialFrame(new Exception(), gwa.class.getSimpleName());
    }
}

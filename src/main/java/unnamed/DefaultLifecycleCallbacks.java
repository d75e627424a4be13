/*
 * Gives a LifecycleObserver empty default handlers for six lifecycle events, so an implementer
 * overrides only the events it cares about.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface DefaultLifecycleCallbacks extends LifecycleObserver {
    /**
     * Each default body does nothing, so any event left unimplemented is silently ignored.
     */
    default void onCreate(@NotNull LifecycleOwner owner) {
    }


    default void onStart(@NotNull LifecycleOwner owner) {
    }


    default void onResume(@NotNull LifecycleOwner owner) {
    }


    default void onPause(@NotNull LifecycleOwner owner) {
    }


    default void onStop(@NotNull LifecycleOwner owner) {
    }


    default void onDestroy(@NotNull LifecycleOwner owner) {
    }
}

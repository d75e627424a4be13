package unnamed;

/**
 * Lets callers subscribe to and unsubscribe from multi-window mode changes.
 */
public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(@NonNull2 ValueConsumer2<WindowMode> listener);
    void removeOnMultiWindowModeChangedListener(@NonNull2 ValueConsumer2<WindowMode> listener);
}

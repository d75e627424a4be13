package unnamed;

/**
 * A LifecycleOwner that also exposes its SavedStateRegistry.
 */
public interface SavedStateHolder extends LifecycleOwner {
    @NonNull2
    SavedStateRegistry getSavedStateRegistry();
}

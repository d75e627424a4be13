package unnamed;

/**
 * Converts between an original value and a form that can be saved.
 */
public interface SavedStateConverter<Original, Saveable> {
    /**
     * May return null, so callers must handle a missing result.
     */
    @Nullable2
    public Original restore(@NonNull2 Saveable savedState);

    @Nullable2
    public Saveable save(@NonNull2 SaveabilityChecker saveabilityChecker, Original original);
}

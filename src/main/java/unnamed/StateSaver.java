package unnamed;

public interface StateSaver {
    /**
     * key and content must be non-null; composer may be null.
     */
    @ComposableMarker
    void SaveableStateProvider(@NonNull2 Object key, @NonNull2 TwoArgFunction<? super ComposerState, ? super Integer, UnitResult> content, @Nullable2 ComposerState composer, int changed);

    void removeState(@NonNull2 Object key);
}

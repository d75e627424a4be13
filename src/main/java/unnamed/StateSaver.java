package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public interface StateSaver {
    /**
     * key and content must be non-null; composer may be null.
     */
    @ComposableMarker
    void SaveableStateProvider(@NonNull Object key, @NonNull TwoArgFunction<? super ComposerState, ? super Integer, UnitResult> content, @Nullable ComposerState composer, int changed);

    void removeState(@NonNull Object key);
}

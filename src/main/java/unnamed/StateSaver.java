/*
 * Declares two key-based operations: a composable SaveableStateProvider that takes a key and
 * content along with the Composer and change flags, and removeState, which takes a key.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public interface StateSaver {
    @Composable
    void SaveableStateProvider(@NonNull Object key, @NonNull Function2<? super Composer, ? super Integer, Unit> content, @Nullable Composer composer, int changed);

    void removeState(@NonNull Object key);
}

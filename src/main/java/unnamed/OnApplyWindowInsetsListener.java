/*
 * Redeclares the AndroidX insets callback with a non-null view, non-null incoming insets and
 * non-null returned insets.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public interface OnApplyWindowInsetsListener extends androidx.core.view.OnApplyWindowInsetsListener {
   @NonNull
   WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets);
}

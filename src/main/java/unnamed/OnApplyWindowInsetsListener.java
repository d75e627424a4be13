package unnamed;

import androidx.annotation.NonNull;
import android.view.View;

public interface OnApplyWindowInsetsListener {
   /**
    * Must return non-null insets, which are then passed on.
    */
   @NonNull
   WindowInsetsHolder onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsHolder insets);
}

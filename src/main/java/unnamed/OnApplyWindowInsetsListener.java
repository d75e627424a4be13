package unnamed;

import android.view.View;

public interface OnApplyWindowInsetsListener {
   /**
    * Must return non-null insets, which are then passed on.
    */
   @NonNull3
   WindowInsetsHolder onApplyWindowInsets(@NonNull3 View view, @NonNull3 WindowInsetsHolder insets);
}

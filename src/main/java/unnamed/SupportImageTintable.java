package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;

/**
 * Image tint accessors for views; null is accepted for both the tint list and the mode.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public interface SupportImageTintable {
    @Nullable2
    ColorStateList getSupportImageTintList();

    @Nullable2
    PorterDuff.Mode getSupportImageTintMode();

    void setSupportImageTintList(@Nullable2 ColorStateList colorStateList);

    void setSupportImageTintMode(@Nullable2 PorterDuff.Mode mode);
}

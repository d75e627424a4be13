package unnamed;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.SwitchCompat;

/**
 * android:thumb and android:track go straight to SwitchCompat setters, so only the text appearance
 * needs a method here.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY})
@MethodBindings({@MethodBinding(attribute = "android:thumb", method = "setThumbDrawable", type = SwitchCompat.class), @MethodBinding(attribute = "android:track", method = "setTrackDrawable", type = SwitchCompat.class)})
public class SwitchBindingAdapter {
    @AttributeBinding("android:switchTextAppearance")
    public static void setSwitchTextAppearance(SwitchCompat view, int switchTextAppearance) {
        view.setSwitchTextAppearance(null, switchTextAppearance);
    }
}

/*
 * Data binding hooks for SwitchCompat: android:thumb and android:track map to its drawable
 * setters, and android:switchTextAppearance goes through the static adapter below.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingAdapter;

@RestrictTo({RestrictTo.Scope.LIBRARY})
@BindingMethods({@BindingMethod(attribute = "android:thumb", method = "setThumbDrawable", type = SwitchCompat.class), @BindingMethod(attribute = "android:track", method = "setTrackDrawable", type = SwitchCompat.class)})
public class SwitchBindingAdapter {
    // Receives a style resource id and applies it using the view's own context.
    @BindingAdapter("android:switchTextAppearance")
    public static void setSwitchTextAppearance(SwitchCompat view, int switchTextAppearance) {
        view.setSwitchTextAppearance(view.getContext(), switchTextAppearance);
    }
}

package unnamed;

import android.widget.Spinner;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;

/**
 * Binds the "android:popupBackground" attribute of a {@link Spinner} to
 * {@code setPopupBackgroundDrawable}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingMethods(
        value = {
                @BindingMethod(
                        attribute = "android:popupBackground",
                        method = "setPopupBackgroundDrawable",
                        type = Spinner.class)
        })
public class SpinnerStyleOverride {}

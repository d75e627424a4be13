package unnamed;

import android.widget.Spinner;

import androidx.annotation.RestrictTo;

/**
 * Binds the "android:popupBackground" attribute of a {@link Spinner} to
 * {@code setPopupBackgroundDrawable}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingAttributes(
        value = {
                @BindingAttribute(
                        attribute = "android:popupBackground",
                        method = "setPopupBackgroundDrawable",
                        type = Spinner.class)
        })
public class SpinnerStyleOverride {}

/*
 * Tells data binding to route android:divider to setDividerDrawable and
 * android:measureWithLargestChild to setMeasureWithLargestChildEnabled on LinearLayout. The empty
 * class only carries these annotations and is restricted to library scope.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingMethods({ @BindingMethod(attribute = "android:divider", method = "setDividerDrawable", type = LinearLayout.class),
        @BindingMethod(attribute = "android:measureWithLargestChild", method = "setMeasureWithLargestChildEnabled", type = LinearLayout.class) })
public class LinearLayoutBindingMethods {
}

package unnamed;

import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

/**
 * Maps android:divider and android:measureWithLargestChild to the named LinearLayout setters; the
 * class has no body.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@f90({ @e90(attribute = "android:divider", method = "setDividerDrawable", type = LinearLayout.class),
        @e90(attribute = "android:measureWithLargestChild", method = "setMeasureWithLargestChildEnabled", type = LinearLayout.class) })
public class LinearLayoutBindingMethods {
}

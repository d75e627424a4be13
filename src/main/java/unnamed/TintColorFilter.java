package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class TintColorFilter extends PorterDuffColorFilter {
    public TintColorFilter(@ColorValue int color) {
        // SRC_ATOP keeps the drawn alpha and replaces the color with color.
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}

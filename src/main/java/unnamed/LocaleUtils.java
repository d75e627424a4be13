package unnamed;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Wraps TextUtils.getLayoutDirectionFromLocale, which returns View.LAYOUT_DIRECTION_LTR or
 * LAYOUT_DIRECTION_RTL for a locale.
 */
public final class LocaleUtils {
    public static final int getLayoutDirection(@NonNull Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}

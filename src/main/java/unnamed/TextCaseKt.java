/*
 * Holds static text helpers; each one passes its arguments unchanged to the same-named method of
 * kotlin.text.a and returns that result.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Locale;

public final class TextCaseKt extends TextCaseBase {

    /**
     * The constructor is private, so callers use only the static methods.
     */
    private TextCaseKt() {
    }

    @InlineOnlyApi
    public static int checkRadix(int i) {
        return kotlin.text.a.checkRadix(i);
    }

    @NonNull
    @WasExperimentalApi(markerClass = kotlin.b.class)
    @SinceVersion(version = "1.5")
    public static String lowercase(char c, @NonNull Locale locale) {
        return kotlin.text.a.lowercase(c, locale);
    }

    @NonNull
    @WasExperimentalApi(markerClass = kotlin.b.class)
    @SinceVersion(version = "1.5")
    public static String titlecase(char c, @NonNull Locale locale) {
        return kotlin.text.a.titlecase(c, locale);
    }
}

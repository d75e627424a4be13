/*
 * Adapts an existing platform Typeface as a font source that hands back that same object
 * regardless of requested weight, style or variation settings.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Typeface;

public final class NativeTypefaceFont implements PlatformTypeface {

    /**
     * Public and mutable; stays null unless assigned from outside, and getFontFamily returns it as
     * is.
     */
    @Nullable
    public FontFamily fontFamily;

    @NonNull
    public final Typeface typeface;

    public NativeTypefaceFont(@NonNull Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        this.typeface = typeface;
    }

    @Override
    @Nullable
    public FontFamily getFontFamily() {
        return this.fontFamily;
    }

    @NonNull
    @Override
    public Typeface getNativeTypeface_PYhJU0U(@NonNull FontWeight fontWeight, int style, int variationSettings) {
        Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
        return this.getTypeface();
    }

    @NonNull
    public final Typeface getTypeface() {
        return this.typeface;
    }
}

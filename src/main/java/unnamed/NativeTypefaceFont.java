package unnamed;

import android.graphics.Typeface;

public final class NativeTypefaceFont implements PlatformTypeface {

    /**
     * Mutable and starts as null; nothing in this class assigns it.
     */
    @Nullable2
    public FontFamily fontFamily;

    @NonNull2
    public final Typeface typeface;

    public NativeTypefaceFont(@NonNull2 Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        this.typeface = typeface;
    }

    @Override
    @Nullable2
    public FontFamily getFontFamily() {
        return this.fontFamily;
    }

    @NonNull2
    @Override
    public Typeface getNativeTypeface_PYhJU0U(@NonNull2 FontWeight fontWeight, int style, int variationSettings) {
        Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
        return this.getTypeface();
    }

    @NonNull2
    public final Typeface getTypeface() {
        return this.typeface;
    }
}

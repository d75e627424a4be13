/*
 * Maps colour spaces between the Android framework ColorSpace API and the Compose ColorSpace type,
 * and creates bitmaps tagged with a Compose colour space. Both directions test the same sixteen
 * named spaces in the same order and compare with equals. Any space outside that set becomes sRGB,
 * so a round trip keeps named spaces but turns custom ones into sRGB. The Bitmap overload reads
 * the bitmap's framework space and reuses the ColorSpace overload, and bitmap creation reuses the
 * reverse mapping. Every entry point sits on a stateless companion reached through the static
 * Companion field.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ColorSpaceHelper {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * The framework ColorSpace and Bitmap colour-space calls below need API 26, so the whole
     * companion carries that requirement.
     */
    @RequiresApi(26)
    public static final class Companion {
        /**
         * Ignores the marker and only forwards to the private no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @NotNull
        public final androidx.compose.ui.graphics.colorspace.ColorSpace composeColorSpace$ui_graphics_release(@NotNull ColorSpace colorSpace) {
            // A null receiver throws here before any comparison runs.
            Intrinsics.checkNotNullParameter(colorSpace, "<this>");
            // Each framework instance from ColorSpace.get is compared by equals, and the first
            // match wins. For example, ColorSpace.get(Named.DISPLAY_P3) fails the first nine tests
            // and returns the Compose Display P3 space. A custom framework space fails all sixteen
            // tests and falls through to Compose sRGB.
            return Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.SRGB)) ? ColorSpaces.INSTANCE.getSrgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.ACES)) ? ColorSpaces.INSTANCE.getAces() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.ACESCG)) ? ColorSpaces.INSTANCE.getAcescg() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.ADOBE_RGB)) ? ColorSpaces.INSTANCE.getAdobeRgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.BT2020)) ? ColorSpaces.INSTANCE.getBt2020() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.BT709)) ? ColorSpaces.INSTANCE.getBt709() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.CIE_LAB)) ? ColorSpaces.INSTANCE.getCieLab() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.CIE_XYZ)) ? ColorSpaces.INSTANCE.getCieXyz() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.DCI_P3)) ? ColorSpaces.INSTANCE.getDciP3() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.DISPLAY_P3)) ? ColorSpaces.INSTANCE.getDisplayP3() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)) ? ColorSpaces.INSTANCE.getExtendedSrgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)) ? ColorSpaces.INSTANCE.getLinearExtendedSrgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)) ? ColorSpaces.INSTANCE.getLinearSrgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.NTSC_1953)) ? ColorSpaces.INSTANCE.getNtsc1953() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)) ? ColorSpaces.INSTANCE.getProPhotoRgb() : Intrinsics.areEqual(colorSpace, ColorSpace.get(ColorSpace.Named.SMPTE_C)) ? ColorSpaces.INSTANCE.getSmpteC() : ColorSpaces.INSTANCE.getSrgb();
        }

        @NotNull
        public final Bitmap createBitmap_x___hDU$ui_graphics_release(int width, int height, int bitmapConfig, boolean hasAlpha, @NotNull androidx.compose.ui.graphics.colorspace.ColorSpace colorSpace) {
            Intrinsics.checkNotNullParameter(colorSpace, "colorSpace");
            // The null first argument means no DisplayMetrics is given. BitmapConfigs turns the
            // integer config into a Bitmap.Config, and the Compose space becomes a framework one,
            // with unmapped spaces becoming framework sRGB.
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(null, width, height, BitmapConfigs.toBitmapConfig_1JJdX4A(bitmapConfig), hasAlpha, toFrameworkColorSpace$ui_graphics_release(colorSpace));
            // Throws with the source expression text as its message if createBitmap returned null,
            // which keeps the non-null return type true.
            Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(\n                null,\n                width,\n                height,\n                bitmapConfig.toBitmapConfig(),\n                hasAlpha,\n                colorSpace.toFrameworkColorSpace()\n            )");
            return bitmapCreateBitmap;
        }

        @NotNull
        public final androidx.compose.ui.graphics.colorspace.ColorSpace composeColorSpace$ui_graphics_release(@NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "<this>");
            // A bitmap with no known colour space gives null here, and that case maps straight to
            // Compose sRGB without calling the other overload.
            ColorSpace colorSpace = bitmap.getColorSpace();
            return colorSpace == null ? ColorSpaces.INSTANCE.getSrgb() : composeColorSpace$ui_graphics_release(colorSpace);
        }

        @NotNull
        public final ColorSpace toFrameworkColorSpace$ui_graphics_release(@NotNull androidx.compose.ui.graphics.colorspace.ColorSpace composeColorSpace) {
            ColorSpace.Named named;
            Intrinsics.checkNotNullParameter(composeColorSpace, "<this>");
            ColorSpaces colorSpaces = ColorSpaces.INSTANCE;
            // The branches follow the same order as the reverse mapping, and the first equal
            // Compose space picks the framework name.
            if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getSrgb())) {
                named = ColorSpace.Named.SRGB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getAces())) {
                named = ColorSpace.Named.ACES;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getAcescg())) {
                named = ColorSpace.Named.ACESCG;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getAdobeRgb())) {
                named = ColorSpace.Named.ADOBE_RGB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getBt2020())) {
                named = ColorSpace.Named.BT2020;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getBt709())) {
                named = ColorSpace.Named.BT709;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getCieLab())) {
                named = ColorSpace.Named.CIE_LAB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getCieXyz())) {
                named = ColorSpace.Named.CIE_XYZ;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getDciP3())) {
                named = ColorSpace.Named.DCI_P3;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getDisplayP3())) {
                named = ColorSpace.Named.DISPLAY_P3;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getExtendedSrgb())) {
                named = ColorSpace.Named.EXTENDED_SRGB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getLinearExtendedSrgb())) {
                named = ColorSpace.Named.LINEAR_EXTENDED_SRGB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getLinearSrgb())) {
                named = ColorSpace.Named.LINEAR_SRGB;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getNtsc1953())) {
                named = ColorSpace.Named.NTSC_1953;
            } else if (Intrinsics.areEqual(composeColorSpace, colorSpaces.getProPhotoRgb())) {
                named = ColorSpace.Named.PRO_PHOTO_RGB;
            } else {
                // This is the last named check. Its SRGB fallback is why an unknown Compose space
                // comes back as framework sRGB: a custom Rgb space passed to createBitmap yields
                // an sRGB bitmap.
                named = Intrinsics.areEqual(composeColorSpace, colorSpaces.getSmpteC()) ? ColorSpace.Named.SMPTE_C : ColorSpace.Named.SRGB;
            }
            ColorSpace colorSpace = ColorSpace.get(named);
            // Guards the non-null return, with the original expression text as the message.
            Intrinsics.checkNotNullExpressionValue(colorSpace, "get(frameworkNamedSpace)");
            return colorSpace;
        }
    }
}

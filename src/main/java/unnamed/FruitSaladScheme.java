/*
 * Builds a FRUIT_SALAD dynamic color scheme from one HCT source color, passing isDark and
 * contrastLevel straight through to DynamicScheme.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.google.android.material.color.utilities.Variant;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TonalPalette;
import com.google.android.material.color.utilities.MathUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FruitSaladScheme
        extends DynamicScheme {
    public FruitSaladScheme(Hct sourceColorHct, boolean isDark, double contrastLevel) {
        // The first two palettes turn the hue back 50 degrees, wrapped into 0 to 360, at chroma 48
        // and 36. The last three keep the source hue at chroma 36, 10 and 16. Example: a source
        // hue of 20 gives 330.
        super(sourceColorHct, Variant.FRUIT_SALAD, isDark, contrastLevel, TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.getHue() - 50.0), 48.0), TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.getHue() - 50.0), 36.0), TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), 36.0), TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), 10.0), TonalPalette.fromHueAndChroma(sourceColorHct.getHue(), 16.0));
    }
}

package unnamed;

import androidx.annotation.RestrictTo;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TonalPalette;

/**
 * Generates a set of palettes based on a seed color: accents, neutrals and an error palette.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MaterialColorScheme {
  /** colorAccent1. */
  public TonalPalette a1;
  /** colorAccent2. */
  public TonalPalette a2;
  /** colorAccent3. */
  public TonalPalette a3;
  /** colorNeutral1. */
  public TonalPalette n1;
  /** colorNeutral2. */
  public TonalPalette n2;
  /** colorError. */
  public TonalPalette error;

  /**
   * Generates a scheme based on a seed color, using fixed chroma values.
   *
   * @param seedColor The seed color to generate a scheme for.
   * @return The generated scheme.
   */
  public static MaterialColorScheme of(int seedColor) {
    return new MaterialColorScheme(seedColor, false);
  }

  /**
   * Generates a scheme whose chroma values are derived from the seed color's chroma.
   */
  public static MaterialColorScheme contentOf(int seedColor) {
    return new MaterialColorScheme(seedColor, true);
  }

  private MaterialColorScheme(int seedColor, boolean isContent) {
    Hct sourceHct = Hct.fromInt(seedColor);
    double hue = sourceHct.getHue();
    double chroma = sourceHct.getChroma();
    // Content schemes scale with the seed: chroma 36 gives a2 12, a3 18 at hue plus 60, n1 3 and
    // n2 6, the neutrals capped at 4 and 8.
    if (isContent) {
      a1 = TonalPalette.fromHueAndChroma(hue, chroma);
      a2 = TonalPalette.fromHueAndChroma(hue, chroma / 3.0d);
      a3 = TonalPalette.fromHueAndChroma(hue + 60.0d, chroma / 2.0d);
      n1 = TonalPalette.fromHueAndChroma(hue, Math.min(chroma / 12.0d, 4.0d));
      n2 = TonalPalette.fromHueAndChroma(hue, Math.min(chroma / 6.0d, 8.0d));
    } else {
      // Fixed schemes keep a1 at chroma 48 or more, so seed chroma 30 gives 48; the other palettes
      // ignore seed chroma.
      a1 = TonalPalette.fromHueAndChroma(hue, Math.max(48.0d, chroma));
      a2 = TonalPalette.fromHueAndChroma(hue, 16.0d);
      a3 = TonalPalette.fromHueAndChroma(hue + 60.0d, 24.0d);
      n1 = TonalPalette.fromHueAndChroma(hue, 4.0d);
      n2 = TonalPalette.fromHueAndChroma(hue, 8.0d);
    }
    // The error palette is the same for every seed.
    error = TonalPalette.fromHueAndChroma(25.0d, 84.0d);
  }
}

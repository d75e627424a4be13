package unnamed;

import androidx.annotation.RestrictTo;

import com.google.android.material.color.utilities.QuantizerWu;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.google.android.material.color.utilities.QuantizerWsmeans;

/**
 * Quantizes colors with Wu's quantizer first and then refines the result, using the colors
 * Wu's quantizer found as seeds.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ColorQuantizer2 {
  private ColorQuantizer2() {
  }

  /**
   * Quantizes the given pixels.
   *
   * @param pixels an array of colors
   * @param maxColors the number of colors to divide the image into
   * @return a map from color to the number of pixels of that color
   */
  public static Map<Integer, Integer> quantize(int[] pixels, int maxColors) {
    // Only the colors Wu's quantizer found are kept. Its pixel counts are discarded, and the
    // returned counts come from the seeded pass over all pixels.
    Set<Integer> colorToCountkey = new QuantizerWu().quantize(pixels, maxColors).colorToCount.keySet();
    int[] seeds = new int[colorToCountkey.size()];
    int i = 0;
    // Seed order follows the key set's iteration order.
    for (Integer it : colorToCountkey) {
      seeds[i] = it;
      i++;
    }
    return QuantizerWsmeans.quantize(pixels, seeds, maxColors);
  }
}

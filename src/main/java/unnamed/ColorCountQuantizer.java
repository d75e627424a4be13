/*
 * Counts how many pixels share each exact color value, in order of first appearance, and stores
 * the map on the instance so getColorToCount returns it after quantize runs.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.LinkedHashMap;
import java.util.Map;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ColorCountQuantizer implements ColorQuantizer {
    Map<Integer, Integer> colorToCount;

    @Override
    public QuantizationResult quantize(int[] pixels, int maxColors) {
        Map<Integer, Integer> colorToCount = new LinkedHashMap<>();
        for (int color : pixels) {
            Integer count = colorToCount.get(Integer.valueOf(color));
            // A color's first sighting stores 1 and each repeat adds 1.
            colorToCount.put(Integer.valueOf(color), Integer.valueOf(count != null ? 1 + count.intValue() : 1));
        }
        // Before the first quantize call this field is null.
        this.colorToCount = colorToCount;
        return new QuantizationResult(colorToCount);
    }

    public Map<Integer, Integer> getColorToCount() {
        return this.colorToCount;
    }
}

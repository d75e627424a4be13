/*
 * Reads a color written as three or four JSON numbers, bare or inside an array, and packs it into
 * an Android ARGB int. Values are taken in red, green, blue, then optional alpha order, and the
 * scale argument plays no part.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    @Override
    public Integer parse(JsonReader jsonReader, float scale) throws IOException {
        boolean isArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        double red;
        double green;
        double blue;
        double alpha;
        if (isArray) {
            jsonReader.beginArray();
        }
        red = jsonReader.nextDouble();
        green = jsonReader.nextDouble();
        blue = jsonReader.nextDouble();
        JsonReader.Token peek = jsonReader.peek();
        JsonReader.Token token = JsonReader.Token.NUMBER;
        // Alpha is read only when a fourth number follows; otherwise it starts at 1.0, which the
        // scaling below turns into 255.
        if (peek == token) {
            alpha = jsonReader.nextDouble();
        } else {
            alpha = 1.0d;
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // Components given in the 0..1 range are scaled up to 0..255
        if (red <= 1.0d && green <= 1.0d && blue <= 1.0d) {
            red *= 255.0d;
            green *= 255.0d;
            blue *= 255.0d;
            if (alpha <= 1.0d) {
                alpha *= 255.0d;
            }
        }
        // The casts truncate, so [0.5, 0.2, 1] becomes red 127, green 51, blue 255 and alpha 255.
        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }
}

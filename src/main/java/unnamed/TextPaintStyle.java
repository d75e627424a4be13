/*
 * Holds the optional animatable paint values for text: fill color, stroke color, stroke width and
 * tracking, each left null when not supplied.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class TextPaintStyle {
    @Nullable
    public final AnimatableColorValue color;
    @Nullable
    public final AnimatableColorValue stroke;
    @Nullable
    public final AnimatableFloatValue strokeWidth;
    @Nullable
    public final AnimatableFloatValue tracking;

    /**
     * Assigns each argument directly; no field is validated, so all four may be null.
     */
    public TextPaintStyle(@Nullable AnimatableColorValue color, @Nullable AnimatableColorValue stroke, @Nullable AnimatableFloatValue strokeWidth, @Nullable AnimatableFloatValue tracking) {
        this.color = color;
        this.stroke = stroke;
        this.strokeWidth = strokeWidth;
        this.tracking = tracking;
    }
}

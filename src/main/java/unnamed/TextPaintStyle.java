package unnamed;

/**
 * Optional text paint animations. Any of the four may be null, and none is reassigned after
 * construction.
 */
public class TextPaintStyle {
    @Nullable3
    public final AnimatableColorValue color;
    @Nullable3
    public final AnimatableColorValue stroke;
    @Nullable3
    public final AnimatableFloatValue strokeWidth;
    @Nullable3
    public final AnimatableFloatValue tracking;

    public TextPaintStyle(@Nullable3 AnimatableColorValue color, @Nullable3 AnimatableColorValue stroke, @Nullable3 AnimatableFloatValue strokeWidth, @Nullable3 AnimatableFloatValue tracking) {
        this.color = color;
        this.stroke = stroke;
        this.strokeWidth = strokeWidth;
        this.tracking = tracking;
    }
}

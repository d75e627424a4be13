package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** An object used to hold results from {@link ShapeInterpolator}*/
public class ShapeMorphPath {

  /**
   * Path.op below overwrites this path on every interpolate call, so it only ever holds the latest
   * union.
   */
  public final Path unionPath = new Path();
  public ShapeAppearanceModel shape;
  public final Path startPath = new Path();
  public final Path endPath = new Path();
  public final ShapePathCalculator pathCalculator = ShapePathCalculator.getInstance();

  public ShapeMorphPath() {}

  /**
   * Clip a path to the union path
   *
   * @param canvas canvas that will be clipped.
   */
  public void clipToPath(Canvas canvas) {
    canvas.clipPath(unionPath);
  }

  /**
   * Interpolate between two shapes and store the union of the interpolated shape's paths.
   *
   * @param fraction Interpolation coefficient. 0 represents "from shape" and 1 represents "to
   *     shape"
   * @param fromShape Initial shape
   * @param toShape Final shape
   * @param fromBounds Initial bounds
   * @param fromPathBounds Bounds used for the start path
   * @param toBounds Final bounds
   * @param range Start and end of the interpolation range
   */
  public void interpolate(
      float fraction,
      ShapeAppearanceModel fromShape,
      ShapeAppearanceModel toShape,
      RectF fromBounds,
      RectF fromPathBounds,
      RectF toBounds,
      ShapeAnimation.Range range) {
    // The result is kept in the shape field, so getShape returns the shape from the most recent
    // interpolate call.
    shape =
        ShapeInterpolator.interpolate(
            fromShape,
            toShape,
            fromBounds,
            toBounds,
            range.getStart(),
            range.getEnd(),
            fraction);

    // Both paths come from the same interpolated shape. Only the bounds differ, so the union
    // covers the shape laid over its start and end bounds.
    pathCalculator.calculatePath(shape, 1.0F, fromPathBounds, startPath);
    pathCalculator.calculatePath(shape, 1.0F, toBounds, endPath);

    unionPath.op(startPath, endPath, Path.Op.UNION);
  }

  /** Get interpolated shape */
  public ShapeAppearanceModel getShape() {
    return shape;
  }

  /** Get UnionPath */
  public Path getUnionPath() {
    return unionPath;
  }
}

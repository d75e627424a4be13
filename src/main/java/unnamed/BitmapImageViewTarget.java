package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view target for bitmaps; d turns each loaded bitmap into a drawable.
 */
public class BitmapImageViewTarget extends fj9<Bitmap> {
  /**
   * Creates a target for the given view.
   *
   * @param view The view to wrap.
   */
  public BitmapImageViewTarget(ImageView view) {
    super(view);
  }

  /**
   * Creates a target for the given view.
   *
   * @param view The view to wrap.
   * @param waitForLayout Passed on to the superclass.
   * @deprecated Use {@link #BitmapImageViewTarget(ImageView)} instead.
   */
  @Deprecated
  public BitmapImageViewTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }

  @Override
  public Drawable d(Bitmap resource) {
    // Uses the view's resources so the drawable takes the display density.
    return new BitmapDrawable(view.getResources(), resource);
  }
}

/*
 * Glide target that puts each loaded Drawable into an ImageView; the base class drives the request
 * and calls setResource with the result.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * Passes waitForLayout through to the base class unchanged.
     */
    @Deprecated
    public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    public void setResource(@Nullable Drawable resource) {
        // A null resource clears the image, since setImageDrawable accepts null.
        this.view.setImageDrawable(resource);
    }
}

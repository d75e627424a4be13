package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

/**
 * Interface implemented by drawable wrappers that allow update and retrieval of
 * wrapped drawable instance.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface DrawableWrapper {

    /**
     * Sets the instance that getWrappedDrawable later returns for this wrapper.
     */
    public void setWrappedDrawable(Drawable drawable);

    public Drawable getWrappedDrawable();
}

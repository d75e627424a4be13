/*
 * Wraps a Drawable that is already decoded in a resource, without reading or resizing it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.graphics.drawable.Drawable;

/**
 * Decodes {@link Drawable}s by wrapping them in a resource.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        // Inspects neither the drawable nor the options, so every Drawable is accepted.
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                     @NonNull Options options) {
        // Ignores the requested width and height.
        return DrawableResources.of(source);
    }
}

/*
 * Glide bitmap transformation that fits an image inside the requested width and height by
 * delegating to TransformationUtils.centerInside with the supplied bitmap pool. Every instance is
 * treated as the same transformation for memory and disk caching.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.Bitmap;

import java.security.MessageDigest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CenterInsideTransformation extends BitmapTransformation
{

    public static final String CLASS_ID = "com.bumptech.glide.load.resource.bitmap.CenterInside";
    public static final byte[] CLASS_ID_BYTES = CLASS_ID.getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        return TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o)
    {
        // Any two instances compare equal because the class holds no per-instance settings, which
        // matches the constant hash code.
        return o instanceof CenterInsideTransformation;
    }

    @Override
    public int hashCode()
    {
        return -670243078;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        // The disk cache key is built only from the fixed class ID bytes, so it is the same for
        // every instance, just as equals is.
        messageDigest.update(CLASS_ID_BYTES);
    }
}

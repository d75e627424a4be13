/*
 * Declares a Glide Key that turns a resource into a new one for the given output width and height.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    @NonNull Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}

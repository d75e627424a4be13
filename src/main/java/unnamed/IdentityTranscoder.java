/*
 * Glide transcoder whose input and output types match: transcode returns the given resource
 * unchanged. get hands out the single shared instance, cast to whatever resource type the caller
 * needs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  public static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> get() {
    return (ResourceTranscoder<Z, Z>) IDENTITY;
  }

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> resource, @NonNull Options options) {
    return resource;
  }
}

package unnamed;

import androidx.annotation.Nullable;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;

import java.util.List;
import androidx.media3.common.AdOverlayInfo;

/** View provider for ad overlays. */
@Deprecated
public interface AdViewProvider {
  /** Returns the container for the ad UI, or null. */
  @Nullable
  ViewGroup getAdViewGroup();

  /** Returns the ad overlay infos; empty by default. */
  default List<AdOverlayInfo> getAdOverlayInfos() {
    // Returns Guava's shared empty immutable list, so callers cannot add to it.
    return ImmutableList.of();
  }
}

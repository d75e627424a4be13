package unnamed;

import androidx.annotation.Nullable;
import java.io.IOException;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.offline.DownloadCursor;

/** A store for downloads. */
@UnstableApi
@Keep2
public interface DownloadStore {

  /**
   * Returns a {@link androidx.media3.exoplayer.offline.Download} with matching id or null.
   *
   * @throws IOException If an error occurred reading the store.
   */
  @Nullable
  androidx.media3.exoplayer.offline.Download getDownload(String id) throws IOException;

  /**
   * Returns a {@link DownloadCursor cursor} of downloads with matching states.
   *
   * @throws IOException If an error occurred reading the store.
   */
  DownloadCursor getDownloads(int... states) throws IOException;

}

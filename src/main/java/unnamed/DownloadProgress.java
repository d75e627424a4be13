package unnamed;

import androidx.media3.common.util.UnstableApi;

/** Holds information about a download. */
@UnstableApi
public class DownloadProgress {

  /** The completion percentage of the download. */
  public volatile float percentDownloaded;

  /** The number of bytes that have been downloaded. */
  public volatile long bytesDownloaded;
}

package unnamed;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.SeekPoints;

/**
 * A forwarding {@link SeekMap} that delegates all methods to {@code seekMap}.
 */
@UnstableApi
public class ForwardingSeekMap implements SeekMap {

  /**
   * The class is not final, so a subclass can override single queries while the rest still forward
   * here.
   */
  public final SeekMap seekMap;

  /**
   * Creates an instance.
   *
   * @param seekMap The {@link SeekMap} to delegate to.
   */
  public ForwardingSeekMap(SeekMap seekMap) {
    this.seekMap = seekMap;
  }

  @Override
  public long getDurationUs() {
    return seekMap.getDurationUs();
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    return seekMap.getSeekPoints(timeUs);
  }

  @Override
  public boolean isSeekable() {
    return seekMap.isSeekable();
  }
}

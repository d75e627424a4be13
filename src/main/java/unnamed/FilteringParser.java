package unnamed;

import androidx.annotation.Nullable;
import android.net.Uri;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import com.google.android.exoplayer2.offline.FilterableManifest;

@Deprecated
public final class FilteringParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {

  public final ParsingLoadable.Parser<? extends T> parser;

  @Nullable public final List<StreamKey> streamKeys;

  /**
   * Wraps {@code parser}, filtering the parsed manifest using the provided list of stream keys.
   *
   * @param parser The wrapped parser.
   * @param streamKeys An optional list of {@link StreamKey StreamKeys} by which to filter the
   *     parsed manifest. If null or empty then no filtering is applied.
   */
  public FilteringParser(ParsingLoadable.Parser<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
    this.parser = parser;
    this.streamKeys = streamKeys;
  }

  @Override
  public T parse(Uri uri, InputStream inputStream) throws IOException {
    T manifest = parser.parse(uri, inputStream);
    // A null list and an empty list both return the parsed manifest as it is; only a non-empty
    // list makes a filtered copy.
    return streamKeys == null || streamKeys.isEmpty() ? manifest : manifest.copy(streamKeys);
  }

}

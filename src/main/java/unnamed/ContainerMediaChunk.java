package unnamed;

import androidx.annotation.Nullable;
import java.io.IOException;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;

/**
 * A media chunk whose data is read by a {@link ChunkExtractor}.
 */
@Deprecated
public class ContainerMediaChunk extends BaseMediaChunk {

  public final long sampleOffsetUs;
  public final int chunkIndexIncrement;

  public final ChunkExtractor extractor;

  public long bytesLoaded;

  /**
   * Volatile so a cancel set from another thread is seen by the read loop in load.
   */
  public volatile boolean loadCanceled;
  public boolean loadCompleted;

  /**
   * @param chunkIndexIncrement The increment to be made to the chunk index for the next chunk to
   *     load.
   * @param sampleOffsetUs An offset to add to the sample timestamps parsed by the extractor.
   * @param extractor The extractor to use in the chunk.
   */
  public ContainerMediaChunk(
      com.google.android.exoplayer2.upstream.DataSource dataSource,
      com.google.android.exoplayer2.upstream.DataSpec dataSpec,
      com.google.android.exoplayer2.Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex,
      long clippedStartTimeUs,
      long clippedEndTimeUs,
      int chunkIndexIncrement,
      long sampleOffsetUs,
      ChunkExtractor extractor) {
    super(
        dataSource,
        dataSpec,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs,
        chunkIndex,
        clippedStartTimeUs,
        clippedEndTimeUs);
    this.chunkIndexIncrement = chunkIndexIncrement;
    this.sampleOffsetUs = sampleOffsetUs;
    this.extractor = extractor;
  }

  /** Returns the next chunk index to load. */
  @Override
  public long getNextChunkIndex() {
    // For example, chunk 5 with an increment of 1 makes the next index 6.
    return chunkIndex + chunkIndexIncrement;
  }

  @Override
  public final void cancelLoad() {
    loadCanceled = true;
  }

  @Override
  public boolean isLoadCompleted() {
    return loadCompleted;
  }

  @Override
  public final void load() throws IOException {
    // On the first load, initialise the extractor with clip bounds shifted by sampleOffsetUs;
    // -9223372036854775807L marks an unset bound and is passed through unchanged.
    if (bytesLoaded == 0) {
      BaseMediaChunkOutput output = getOutput();
      output.setSampleOffsetUs(sampleOffsetUs);
      // For example, a clip start of 10,000,000 with an offset of 2,000,000 gives the extractor
      // 8,000,000.
      extractor.init(
          createExtractorOutput(output),
          clippedStartTimeUs == -9223372036854775807L
              ? -9223372036854775807L
              : (clippedStartTimeUs - sampleOffsetUs),
          clippedEndTimeUs == -9223372036854775807L
              ? -9223372036854775807L
              : (clippedEndTimeUs - sampleOffsetUs));
    }
    // Create and open the input.
    try {
      // Starts from bytesLoaded, so a canceled or failed load resumes where it stopped.
      com.google.android.exoplayer2.upstream.DataSpec loadDataSpec = dataSpec.subrange(bytesLoaded);
      ExtractorInput input =
          new DefaultExtractorInput(
              dataSource, loadDataSpec.position, dataSource.open(loadDataSpec));
      // Consume the input using the extractor.
      try {
        while (!loadCanceled && extractor.read(input)) {
          // Do nothing.
        }
      } finally {
        // In finally so progress is kept even if read throws; input at 1500 with the spec at 1000
        // records 500.
        bytesLoaded = input.getPosition() - dataSpec.position;
      }
    } finally {
      // Closes the source on every path, including when reading throws.
      DataSourceUtil.closeQuietly(dataSource);
    }
    // A canceled load is never marked complete, even if the extractor had reached the end.
    loadCompleted = !loadCanceled;
  }

  /**
   * Returns the {@link ChunkExtractor.TrackOutputProvider} passed to the extractor on
   * initialization.
   */
  public ChunkExtractor.TrackOutputProvider createExtractorOutput(BaseMediaChunkOutput output) {
    return output;
  }
}

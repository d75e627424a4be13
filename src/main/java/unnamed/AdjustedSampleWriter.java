/*
 * Writes each section payload to a metadata track as one key-frame sample, timed with the
 * adjuster's last adjusted timestamp. init must run before consume: it stores the adjuster,
 * registers the track and publishes the first format. consume drops payloads until both the
 * timestamp and the offset are known. It republishes the format whenever the adjuster's offset
 * changes, so the track always carries the current subsample offset.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsPayloadReader;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * Passes section payloads through to a {@link TrackOutput} as samples, keeping the format's
 * {@link Format#subsampleOffsetUs} value in sync with the {@link TimestampAdjuster} timestamp
 * offset.
 */
@UnstableApi
public final class AdjustedSampleWriter implements SectionPayloadReader {

  /**
   * Replaced with a rebuilt copy, not changed in place, each time the subsample offset changes.
   */
  public Format format;
  public TimestampAdjuster timestampAdjuster;
  public TrackOutput output;

  /**
   * Only the MIME types are set, so subsampleOffsetUs keeps Format.Builder's default until the
   * first consume with a known offset replaces it.
   */
  public AdjustedSampleWriter(String sampleMimeType, String containerMimeType) {
    this.format =
        new Format.Builder()
            .setContainerMimeType(containerMimeType)
            .setSampleMimeType(sampleMimeType)
            .build();
  }

  @EnsuresNonNull({"timestampAdjuster", "output"})
  private void assertInitialized() {
    Assertions.checkStateNotNull(timestampAdjuster);
    Util.castNonNull(output);
  }

  @Override
  public void init(
      TimestampAdjuster timestampAdjuster,
      ExtractorOutput extractorOutput,
      TsPayloadReader.TrackIdGenerator idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    // A fresh id must be generated before getTrackId can return it.
    idGenerator.generateNewId();
    output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_METADATA);
    output.format(format);
  }

  @Override
  public void consume(ParsableByteArray data) {
    assertInitialized();

    // Both values stay unset until the adjuster has seen a timestamp; returning here avoids
    // writing a sample with no time.
    long pesTimeUs = timestampAdjuster.getLastAdjustedTimestampUs();
    long adjustedSubsampleOffset = timestampAdjuster.getTimestampOffsetUs();
    if (pesTimeUs == C.TIME_UNSET || adjustedSubsampleOffset == C.TIME_UNSET) {
      return;
    }

    // Example: if the offset moves from 0 to 1000000 us, the new format is sent before this
    // sample's data, so the sample is read with the new offset.
    if (adjustedSubsampleOffset != format.subsampleOffsetUs) {
      format =
          format.buildUpon().setSubsampleOffsetUs(adjustedSubsampleOffset).build();
      output.format(format);
    }

    // The whole remaining payload becomes one sample, and the same size must go to both sampleData
    // and sampleMetadata.
    int sampleSize = data.bytesLeft();

    output.sampleData(data, sampleSize);

    output.sampleMetadata(pesTimeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, /* cryptoData= */ null);
  }
}

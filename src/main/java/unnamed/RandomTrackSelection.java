package unnamed;

import androidx.annotation.Nullable;
import android.os.SystemClock;

import androidx.media3.exoplayer.source.MediaSource;

import java.util.List;
import java.util.Random;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.exoplayer.source.chunk.MediaChunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

/**
 * A track selection that picks one of the non-excluded tracks at random.
 */
@UnstableApi
public final class RandomTrackSelection extends BaseTrackSelection {

  /** Factory for {@link RandomTrackSelection} instances. */
  public static final class Factory implements ExoTrackSelection.Factory {

    /**
     * Shared by every selection this factory creates, so a seeded factory gives a repeatable
     * sequence across them.
     */
    public final Random random;

    /** Creates an instance that uses a {@link Random} created using {@link
     * Random#Random() its no argument constructor}. */
    public Factory() {
      random = new Random();
    }

    /** @param seed The seed with which {@link Random}s are created. */
    public Factory(int seed) {
      random = new Random(seed);
    }

    @Override
    public ExoTrackSelection[] createTrackSelections(
        ExoTrackSelection.Definition[] definitions, BandwidthMeter bandwidthMeter,
        MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
      return TrackSelectionUtil.createTrackSelectionsForDefinitions(
          definitions,
          definition -> new RandomTrackSelection(
              definition.group, definition.tracks, definition.type, random));
    }

  }

  public final Random random;

  public int selectedIndex;

  /** @param random A source of random numbers. */
  public RandomTrackSelection(TrackGroup group, int[] tracks,
      int type, Random random) {
    super(group, tracks, type);
    this.random = random;
    // The first pick is drawn from all tracks, with exclusions not yet considered.
    selectedIndex = random.nextInt(length);
  }

  @Override
  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public int getSelectionReason() {
    return 3;
  }

  @Nullable
  @Override
  public Object getSelectionData() {
    return null;
  }

  @Override
  public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs,
      long availableDurationUs, List<? extends MediaChunk> outChunks,
      MediaChunkIterator[] outChunkIterators) {
    long nowMs = SystemClock.elapsedRealtime();

    // Count the number of non excluded formats.
    int nonExcludedFormatCount = 0;
    for (int i = 0; i < length; i++) {
      if (!isTrackExcluded(i, nowMs)) {
        nonExcludedFormatCount++;
      }
    }

    // Select a random non excluded format.
    selectedIndex = random.nextInt(nonExcludedFormatCount);
    if (nonExcludedFormatCount != length) {
      nonExcludedFormatCount = 0;
      for (int i = 0; i < length; i++) {
        if (!isTrackExcluded(i, nowMs)) {
          // Maps the position to the track index. For example, with track 1 excluded out of 0 to
          // 3, position 1 becomes track 2.
          if (selectedIndex == nonExcludedFormatCount++) {
            selectedIndex = i;
            return;
          }
        }
      }
    }

  }

}

/*
 * Wraps a content timeline that has exactly one window and one period, and attaches an
 * AdPlaybackState to that period. The constructor enforces that shape. getPeriod fills the period
 * from the wrapped timeline, then rewrites it with the ad state.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Assertions;
import androidx.annotation.VisibleForTesting;

@Deprecated
@VisibleForTesting(
    otherwise = 3
)
public final class SinglePeriodAdTimeline extends ForwardingTimeline {
    public final AdPlaybackState adPlaybackState;

    public SinglePeriodAdTimeline(Timeline contentTimeline, AdPlaybackState adPlaybackState) {
        super(contentTimeline);
        // checkState throws IllegalStateException when the wrapped timeline does not have exactly
        // one period or one window, so construction fails early.
        Assertions.checkState(contentTimeline.getPeriodCount() == 1);
        Assertions.checkState(contentTimeline.getWindowCount() == 1);
        this.adPlaybackState = adPlaybackState;
    }

    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // When the wrapped period reports exactly this sentinel duration, the ad state's
        // contentDurationUs is used instead; any other duration, including zero, is kept.
        long durationUs = period.durationUs == -9223372036854775807L ? this.adPlaybackState.contentDurationUs : period.durationUs;
        // Passes back the period's own id, uid, window index, position and placeholder flag, so
        // only the duration and ad state change.
        period.set(period.id, period.uid, period.windowIndex, durationUs, period.getPositionInWindowUs(), this.adPlaybackState, period.isPlaceholder);
        return period;
    }
}

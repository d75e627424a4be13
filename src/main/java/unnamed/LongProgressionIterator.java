package unnamed;

import java.util.NoSuchElementException;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

/**
 * An iterator over a range of {@code long} values, positioned before the first one.
 */
@UnstableApi
public abstract class LongProgressionIterator implements MediaChunkIterator {
    /**
     * Both ends are inclusive. If first is greater than last, the first next() returns false.
     */
    public LongProgressionIterator(final long x, final long y) {
        this.first = x;
        this.last = y;
        reset();
    }

    @Override
    public boolean isEnded() {
        return this.current > last;
    }

    @Override
    public boolean next() {
        this.current++;
        return !isEnded();
    }

    @Override
    public void reset() {
        // One before first, so the first next() lands exactly on first.
        this.current = first - 1L;
    }

    public final long getCurrent() {
        return this.current;
    }

    // Throws if the current value lies outside the range.
    public final void checkInRange(){
        long current = this.current;
        if (current < first || current > last){
            throw new NoSuchElementException();
        }
    }

    public final long first;
    public final long last;
    public long current;
}

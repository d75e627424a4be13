/*
 * Finds user-perceived character boundaries in a string with a fresh character BreakIterator on
 * each call, so callers step over whole characters rather than single chars.
 */
package unnamed;

import java.text.BreakIterator;
import org.jetbrains.annotations.NotNull;

public final class TextBreaks {
    public static final int findFollowingBreak(@NotNull String $this$findFollowingBreak, int fromIndex) {
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText($this$findFollowingBreak);
        // Returns the first boundary after fromIndex, or BreakIterator.DONE (-1) at the last
        // boundary. An index outside the text's boundaries throws IllegalArgumentException.
        return iterator.following(fromIndex);
    }

    public static final int findPrecedingBreak(@NotNull String $this$findPrecedingBreak, int fromIndex) {
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText($this$findPrecedingBreak);
        // Returns the last boundary before fromIndex, or DONE at the first boundary, with the same
        // range rule.
        return iterator.preceding(fromIndex);
    }
}

/*
 * Finds the word start and word end around an offset in fixed text, using a Compose WordIterator
 * built once over the whole text for a locale. Each lookup checks whether the nearby boundary is
 * punctuation and picks either the punctuation run or the word. When the iterator returns -1, it
 * falls back to the given offset.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Locale;
import androidx.compose.ui.text.android.selection.WordIterator;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.text.android.InternalPlatformTextApi;

@InternalPlatformTextApi
public final class WordBoundaryHelper {

  @NonNull
  public final WordIterator breakIterator;

  public WordBoundaryHelper(@NonNull Locale locale, @NonNull CharSequence text) {
    Intrinsics.checkNotNullParameter(locale, "locale");
    Intrinsics.checkNotNullParameter(text, "text");
    breakIterator = new WordIterator(text, 0, text.length(), locale);
  }

  public final int getWordStart(int offset) {
    int after = breakIterator.prevBoundary(offset);
    int start;
    if (breakIterator.isOnPunctuation(after)) {
      start = breakIterator.getPunctuationBeginning(offset);
    } else {
      start = breakIterator.getPrevWordBeginningOnTwoWordsBoundary(offset);
    }
    // For example, if no start is found for offset 5, the method returns 5, so the range collapses
    // to that position.
    return start != -1 ? start : offset;
  }

  public final int getWordEnd(int offset) {
    int before = breakIterator.nextBoundary(offset);
    int end;
    if (breakIterator.isAfterPunctuation(before)) {
      end = breakIterator.getPunctuationEnd(offset);
    } else {
      end = breakIterator.getNextWordEndOnTwoWordBoundary(offset);
    }
    return end != -1 ? end : offset;
  }
}

package unnamed;

import android.text.Spannable;

@Deprecated
public final class SpannableSpanHelper {

    private SpannableSpanHelper() {
    }

    /**
     * Removes spans of the same class that have the same start, end and flags, then sets the given span.
     *
     * @param start Start index at which to set the span.
     * @param end   End index at which to set the span.
     * @param flags The flags to modify the attribute's behavior.
     */
    public static void addOrReplaceSpan(Spannable spannable, Object span, int start, int end, int flags) {
        // getSpans returns every span touching the range, so only exact start, end and flags
        // matches are removed.
        for (Object spanOldObj : spannable.getSpans(start, end, span.getClass())) {
            if (spannable.getSpanStart(spanOldObj) == start && spannable.getSpanEnd(spanOldObj) == end && spannable.getSpanFlags(spanOldObj) == flags) {
                spannable.removeSpan(spanOldObj);
            }
        }
        // Without the removal, repeated calls would stack duplicate spans on the same range.
        spannable.setSpan(span, start, end, flags);
    }
}

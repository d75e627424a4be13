/*
 * Finds the width available for drawing text. It uses the width of a Markwon layout attached to
 * spanned text, else the attached view's width minus its horizontal padding.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

public abstract class TextWidthUtils {

    public static int width(@NonNull Canvas canvas, @NonNull CharSequence text) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            Layout layout = TextLayoutSpan.layoutOf(spanned);
            if (layout != null) {
                return layout.getWidth();
            }
            View view = TextViewSpan.textViewOf(spanned);
            if (view != null) {
                return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            }
        }
        // Plain text, or spanned text carrying neither span, falls back to the full canvas width.
        return canvas.getWidth();
    }
}

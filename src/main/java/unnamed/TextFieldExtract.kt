/*
 * Converts a Compose text field value into the platform ExtractedText that input methods read,
 * reporting the full text and its selection.
 */
package unnamed

import android.view.inputmethod.ExtractedText
import androidx.compose.ui.text.input.TextFieldValue

fun TextFieldValue.toExtractedText(): ExtractedText {
    val et = ExtractedText()
    et.text = this.text
    et.startOffset = 0
    et.partialEndOffset = this.text.length
    // A value of -1 marks this as a full-text report rather than a partial change.
    et.partialStartOffset = -1
    et.selectionStart = this.selection.min
    et.selectionEnd = this.selection.max

    val multiLine = this.text.contains('\n')
    et.flags = if (multiLine) 0 else ExtractedText.FLAG_SINGLE_LINE
    return et
}

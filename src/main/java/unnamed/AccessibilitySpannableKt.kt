/*
 * Converts an AnnotatedString into an Android SpannableString for accessibility. The public
 * extension copies the text, then hands each span-style range to setSpanStyle, which turns the
 * Compose style fields into platform spans over that same range. Finally it attaches spans built
 * from the TTS annotations. One g1a object, created from the resource loader, is shared by every
 * setSpanStyle call in a conversion.
 */
package unnamed

import kotlin.Unit
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import androidx.annotation.RestrictTo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.platform.extensions.setBackground
import androidx.compose.ui.text.platform.extensions.setColor
import androidx.compose.ui.text.platform.extensions.setFontSize
import androidx.compose.ui.text.platform.extensions.setLocaleList
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density

/**
 * Each style attribute is applied on its own, and null weight, style, family, decoration and
 * transform are skipped, so only what the SpanStyle sets gets a span. Every span here uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the range edges does not inherit it.
 */
private fun setSpanStyle(
    string: SpannableString,
    spanStyle: SpanStyle,
    start: Int,
    end: Int,
    density: Density,
    resolver: g1a
): Unit {
    string.setColor(spanStyle.color, start, end)
    string.setFontSize(spanStyle.fontSize, density, start, end)
    // A StyleSpan is added if either weight or style is set, and the missing one defaults to
    // Normal. For example, only FontStyle.Italic gives Normal weight with italic.
    if (spanStyle.fontWeight != null || spanStyle.fontStyle != null) {
        val fontWeight = spanStyle.fontWeight ?: FontWeight.Normal
        val fontStyle = spanStyle.fontStyle ?: FontStyle.Normal
        string.setSpan(
            StyleSpan(g1a.getTypefaceStyle(fontWeight, fontStyle)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    if (spanStyle.fontFamily != null) {
        // Generic families are passed by name and work on any API level. A non-generic family on
        // an API level below 28 gets no typeface span at all.
        if (spanStyle.fontFamily is GenericFontFamily) {
            string.setSpan(
                TypefaceSpan((spanStyle.fontFamily as GenericFontFamily).name),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (Build.VERSION.SDK_INT >= 28) {
            // Non-generic families are resolved to a Typeface, which a TypefaceSpan accepts from API 28 on
            val typeface: Typeface = resolver.create(
                spanStyle.fontFamily,
                fontSynthesis = spanStyle.fontSynthesis ?: FontSynthesis.All
            )
            string.setSpan(mm.createTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    val textDecoration = spanStyle.textDecoration
    if (textDecoration != null) {
        // Underline and line-through are checked separately, so a decoration combining both yields
        // two spans.
        if (textDecoration.contains(TextDecoration.Underline)) {
            string.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (textDecoration.contains(TextDecoration.LineThrough)) {
            string.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    val textGeometricTransform = spanStyle.textGeometricTransform
    if (textGeometricTransform != null) {
        // Only scaleX is carried over; no span here reflects the transform's other fields.
        string.setSpan(ScaleXSpan(textGeometricTransform.scaleX), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    string.setLocaleList(spanStyle.localeList, start, end)
    string.setBackground(spanStyle.background, start, end)
}

@kotlin.PublishedApi()
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal fun AnnotatedString.toAccessibilitySpannableString(
    density: Density,
    resourceLoader: Font.ResourceLoader
): SpannableString {
    val spannableString = SpannableString(text)
    val typefaceAdapter = g1a(resourceLoader = resourceLoader)
    // Each range is destructured into style, start and end. Overlapping ranges add further spans
    // on top of earlier ones rather than replacing them.
    spanStyles.forEach { (style, start, end) ->
        setSpanStyle(spannableString, style, start, end, density, typefaceAdapter)
    }
    // Annotations are queried over the whole text, 0 to length, so every TTS annotation is
    // attached.
    getTtsAnnotations(0, length).forEach { (annotation, start, end) ->
        spannableString.setSpan(annotation.toSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

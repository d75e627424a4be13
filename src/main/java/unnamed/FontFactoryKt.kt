package unnamed

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import unnamed.ResourceFont as yz7

/**
 * Creates a [Font] from the font resource [resId] with the given [weight] and [style].
 */
fun Font(
    resId: Int,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font {
    return yz7(resId, weight, style)
}

/**
 * Gives a FontFamily that holds only this one font.
 */
fun Font.toFontFamily(): FontFamily {
    return FontFamily(this)
}

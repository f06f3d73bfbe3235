/*
 * Holds eight text styles; the empty companion lets extensions be called on the type itself, as in
 * DSTypography.generateTypography().
 */
package app.theme

import androidx.compose.ui.text.TextStyle

data class DSTypography(
    val display: TextStyle,

    val headLine: TextStyle,

    val title: TextStyle,

    val subTittle2: TextStyle,

    val subTittle1: TextStyle,

    val body: TextStyle,

    val caption: TextStyle,

    val button: TextStyle
) {
    companion object
}

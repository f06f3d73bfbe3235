package gartelor.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Contains colors that can be applied for the card elements and card objects.
 *
 * This object uses [Color] and [Brush] to define colors and brushes. There is no logic related to
 * card styles; it is a set of predefined colors to apply.
 */
internal class CardColors(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color,
    val brush: Brush? = null
)

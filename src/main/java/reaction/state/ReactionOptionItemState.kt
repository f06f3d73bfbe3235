/*
 * Pairs a Compose Painter with a type string for one reaction option.
 */
package reaction.state

import androidx.compose.ui.graphics.painter.Painter

data class ReactionOptionItemState(
    val painter: Painter,
    val type: String,
)

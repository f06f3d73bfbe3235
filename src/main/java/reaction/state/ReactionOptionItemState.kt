package reaction.state

import l1.d_2

/**
 * Holds the painter and type string for one reaction option; equality compares both fields.
 */
data class ReactionOptionItemState(
    val painter: d_2,
    val type: String,
)

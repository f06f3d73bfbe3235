/*
 * Holds tag chips, row and item limits, and an optional overflow callback.
 */
package app.feed.content

import app.ui.chip.UiChip

data class TagState(
    val maxRows: Int = Int.MAX_VALUE,
    val maxItems: Int = Int.MAX_VALUE,
    val tags: List<UiChip>,
    val overflowCallback: (() -> Unit)? = null
)

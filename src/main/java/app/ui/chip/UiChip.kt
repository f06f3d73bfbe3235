package app.ui.chip

import app.text.ImageContent
import app.text.ResourceOrString

/**
 * Chip UI model.
 *
 * @property text chip text content.
 */
data class UiChip(
    val text: ResourceOrString,
    val chipIcon: ImageContent.ResourceIcon? = null,
    val actionCallback: (() -> Unit)? = null
)

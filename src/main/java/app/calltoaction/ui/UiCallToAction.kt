package app.calltoaction.ui

import app.core.fn.ActionCallback
import app.text.ResourceOrString

/**
 * What a call-to-action card shows: its texts, colours (as colour strings) and image, and what a
 * tap does; a card without a link has no tap action.
 */
data class UiCallToAction(
    val title: ResourceOrString,
    val description: ResourceOrString?,
    val backgroundColor: String,
    val textColor: String,
    val imageUrl: String?,
    val onCallActionClick: ActionCallback?,
)

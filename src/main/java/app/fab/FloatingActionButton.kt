package app.fab

import app.core.fn.ActionCallback
import app.text.ImageContent

/**
 * A screen's floating action button, as a state mapper builds it: its icon, what a tap does, and
 * the tag that tests find it by. The screen draws it with `fab.render`.
 */
data class FloatingActionButton(
    val imageContent: ImageContent,
    val onClick: ActionCallback,
    val testTag: String,
)

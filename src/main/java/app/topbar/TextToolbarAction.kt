package app.topbar

import app.core.fn.ActionCallback
import app.text.ResourceOrString

/**
 * A text in the top bar: what it shows and what a tap runs.
 */
interface TextToolbarAction {
    val textToDisplay: ResourceOrString
    val textAction: ActionCallback
}

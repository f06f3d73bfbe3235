package app.topbar

import app.core.fn.ActionCallback

/**
 * An icon in the top bar: what a tap runs, the label that names it and its drawable.
 */
interface ToolbarAction {
    val action: ActionCallback
    val label: String
    val icon: Int
}

/*
 * Lists the items a top bar menu can hold: icon buttons that also implement ToolbarAction, text
 * buttons that implement TextToolbarAction, and a data-free entry.
 */
package app.topbar

import app.core.fn.ActionCallback
import app.resources.ButtonStyle
import app.text.ResourceOrString

sealed class TopBarAction {
    /**
     * These are both TopBarAction and ToolbarAction, so they share the action, label and icon
     * shape used by NavigationIcon.
     */
    sealed class ToolbarIconAction : TopBarAction(), ToolbarAction {
        data class Search(val iconAction: ActionCallback) : ToolbarIconAction() {
            override val action: ActionCallback = iconAction
            override val label: String = "Search"
            override val icon: Int = ButtonStyle.search
        }

        data class More(val iconAction: ActionCallback) : ToolbarIconAction() {
            override val action: ActionCallback = iconAction
            override val label: String = "More"
            override val icon: Int = ButtonStyle.more
        }

    }

    sealed class TextAction : TopBarAction(), TextToolbarAction {
        data class Clear(
            override val textToDisplay: ResourceOrString,
            override val textAction: ActionCallback,
        ) : TextAction()
    }


    /**
     * Holds no callback or text, so one shared instance serves every use.
     */
    data object TopMenuLoader : TopBarAction()
}

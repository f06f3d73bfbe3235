/*
 * Defines the two navigation icons a top bar can show; each wraps the caller's callback and fixes
 * its own label and ButtonStyle icon.
 */
package app.topbar

import app.core.fn.ActionCallback
import app.resources.ButtonStyle

sealed class NavigationIcon : ToolbarAction {
    data class Close(val iconAction: ActionCallback) : NavigationIcon() {
        /**
         * Re-exposes iconAction so the constructor argument fulfils the ToolbarAction contract.
         */
        override val action: ActionCallback = iconAction
        override val label: String = "Close"
        override val icon: Int = ButtonStyle.close
    }

    data class Up(val iconAction: ActionCallback) : NavigationIcon() {
        override val action: ActionCallback = iconAction
        override val label: String = "Back arrow"
        override val icon: Int = ButtonStyle.backArrow
    }
}

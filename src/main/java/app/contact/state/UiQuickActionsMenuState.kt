/*
 * Pairs a menu's item selection with the callback that dismisses it.
 */
package app.contact.state

import app.core.fn.ActionCallback
import app.menu2.ItemSelection

data class UiQuickActionsMenuState(
        val menu: ItemSelection,
        val onDismiss: ActionCallback
)

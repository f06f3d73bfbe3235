/*
 * The quick-action menu is either Idle (closed) or Open with the actions it lists.
 */
package app.userprofile.details

import app.contact.state.QuickAction

sealed class QuickActionsMenuState {

    data object Idle : QuickActionsMenuState()

    data class Open(val actions: List<QuickAction>) : QuickActionsMenuState()
}

/*
 * Navigation outcome for the profile screen: idle, or open a chosen quick action.
 */
package app.userprofile.details

import app.contact.state.QuickAction

sealed class ProfileNavigationState {
    data object Idle : ProfileNavigationState()

    data class OpenAction(val action: QuickAction) : ProfileNavigationState()
}

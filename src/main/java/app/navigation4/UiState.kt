/*
 * UI state is either idle or holds navigation plus the call-to-action to render.
 */
package app.navigation4

import app.calltoaction.ui.UiCallToAction

sealed class UiState {
    data object Idle : UiState()

    data class Data(
        val navigationState: NavigationState,
        val uiCallToAction: UiCallToAction,
    ) : UiState()
}

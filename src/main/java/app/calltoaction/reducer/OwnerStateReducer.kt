package app.calltoaction.reducer

import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.calltoaction.section.NavigationState
import app.calltoaction.section.WebLinkAction
import app.core.fn.Reducer

/**
 * The section's navigation: a resolved link asks the screen to open it, and the screen's
 * OnNavigationHandled sets it back to Idle.
 */
object OwnerStateReducer {
    fun create(): Reducer<CallToActionSectionState, CallToActionCommand> = { state, command ->
        when (command) {
            is WebLinkAction -> state.copy(
                navigationState = NavigationState.OpenWebLink(command.url, command.portalWebLink),
            )
            CallToActionAction.OnNavigationHandled -> state.copy(navigationState = NavigationState.Idle)
            else -> state
        }
    }
}

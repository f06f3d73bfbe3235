/*
 * Derives one navigation event from the current intent state; the screen level decides first, and
 * the navigation level only matters while idle.
 */
package app.navigation3

import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.contracts.NavigationLevel
import app.contracts.ScreenLevel
import app.store3.Store

internal fun toNavigationEvent(store: Store<AppIntentState, ContractMarker>, state: AppIntentState): NavigationEvent {
    // A Finished screen level wins regardless of navigation level, copying its up flag, result and
    // error message.
    return when(val currentScreenLevel = state.screenLevel) {
        is ScreenLevel.Finished -> {
            NavigationEvent.Finished(currentScreenLevel.fromUp, currentScreenLevel.result, currentScreenLevel.errorMessage)
        }

        is ScreenLevel.Idle -> {
            // While idle, NavigationLevel.None maps to Idle and OpenWebLink carries its
            // calviNorWebLink and url across.
            NavigationEvent.Details(
                navigationState = when (val currentNavigationLevel =
                    state.navigationLevel) {
                    is NavigationLevel.None -> NavigationState.Idle
                    is NavigationLevel.OpenWebLink -> NavigationState.OpenWebLink(
                        currentNavigationLevel.calviNorWebLink,
                        currentNavigationLevel.url
                    )
                }
            )
        }
    }
}

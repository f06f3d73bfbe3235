/*
 * Immutable UI state for the app contract, holding the intent URL, screen level and pending
 * navigation, starting idle with nothing to navigate.
 */
package app.contracts

import app.destination.Destination
import app.store3.UiState
import app.weblink.WebLinkHandler

data class AppIntentState(
    val intentDataUrl: String? = null,
    val screenLevel: ScreenLevel = ScreenLevel.Idle,
    val navigationLevel: NavigationLevel = NavigationLevel.None
) : UiState, WebLinkHandler<AppIntentState> {

    /**
     * Opening a web link yields a copy with the link set as pending navigation.
     */
    override fun openWebLink(url: String, calviNorWebLink: Destination?): AppIntentState =
        copy(navigationLevel = NavigationLevel.OpenWebLink(calviNorWebLink, url))

    override fun toString() = """
    |AppIntentState [
    |  intentDataUrl: $intentDataUrl
    |  screenLevel: $screenLevel
    |  navigationLevel: $navigationLevel
    |]
    """.trimMargin()
}

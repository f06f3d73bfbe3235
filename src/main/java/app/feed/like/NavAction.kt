/*
 * Navigation outcomes carried as UI state: no action, or opening a URL with an optional
 * destination.
 */
package app.feed.like

import app.destination.Destination
import app.store3.UiState

sealed class NavAction : UiState {
    object NoAction                                 : NavAction()
    data class OpenWebLink(
        val acmeWebLink: Destination?,
        val url: String,
    )                                               : NavAction()
}

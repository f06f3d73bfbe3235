/*
 * Navigation request while idle: none, or open a url with an optional destination.
 */
package app.navigation3

import app.destination.Destination

sealed class NavigationState {
    data object Idle : NavigationState()
    data class OpenWebLink(val portalWebLink: Destination?, val url: String) : NavigationState()
}

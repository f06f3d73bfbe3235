/*
 * Navigation outcomes for the screen: do nothing, or open a web link for an organization.
 */
package app.navigation4

import app.destination.Destination

sealed class NavigationState {
    data object Idle : NavigationState()

    data class OpenWebLink(
        val calviNorWebLink: Destination?,
        val url: String,
        val organizationId: String,
    ) : NavigationState()
}

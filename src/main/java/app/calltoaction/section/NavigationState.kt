/*
 * Pending navigation: Idle when there is none, or a web link with an optional platform
 * destination.
 */
package app.calltoaction.section

import app.destination.Destination

sealed class NavigationState {
    data object Idle : NavigationState()

    data class OpenWebLink(val url: String, val platformWebLink: Destination?) : NavigationState()
}

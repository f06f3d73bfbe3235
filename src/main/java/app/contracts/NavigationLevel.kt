/*
 * Pending navigation: none, or a web link with an optional destination.
 */
package app.contracts

import app.destination.Destination

sealed class NavigationLevel {
    object None : NavigationLevel()
    data class OpenWebLink(val calviNorWebLink: Destination?, val url: String) : NavigationLevel()
}

package app.navigation6

import app.destination.Destination

/**
 * Opens a web link that a tapped node leads to, with the destination resolved from its URL.
 */
sealed class DetailAction : Action {
    data class DetailOpenAction(val webLink: Destination?, val url: String) : DetailAction()
}

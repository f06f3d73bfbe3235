package app.weblink

import app.destination.Destination
import app.store3.UiState

/**
 * A state that opens a web link: the shared web-link reducer hands it the link's url and the
 * destination resolved for it, and takes the state it returns.
 */
interface WebLinkHandler<S : UiState> {
    fun openWebLink(url: String, calviNorWebLink: Destination?): S
}

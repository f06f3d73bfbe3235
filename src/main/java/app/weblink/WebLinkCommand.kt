/*
 * Sealed Effect type; its RequestOpenWebLink case carries a URL string.
 */
package app.weblink

import app.store3.Effect

sealed class WebLinkCommand : Effect {

    data class RequestOpenWebLink(val url: String) : WebLinkCommand()
}

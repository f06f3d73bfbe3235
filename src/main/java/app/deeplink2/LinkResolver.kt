package app.deeplink2

import app.destination.Destination

/**
 * Turns a link into the app's destination for it, or null when the link is none of the app's.
 */
interface LinkResolver {
    fun resolve(url: String): Destination?

    fun resolveNetworkUrl(url: String): Destination?
}

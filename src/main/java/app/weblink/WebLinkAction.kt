package app.weblink

import app.destination.Destination
import store.Action

/**
 * Pairs the raw url with an optional Destination, which may be null.
 */
data class WebLinkAction(
    val portalWebLink: Destination?,
    val url: String
) : Action

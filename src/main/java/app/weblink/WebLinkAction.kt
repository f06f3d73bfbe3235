/*
 * Pairs a URL with a nullable Destination as an Action2 value.
 */
package app.weblink

import app.destination.Destination
import app.store3.Action2

data class WebLinkAction(
    val portalWebLink: Destination?,
    val url: String
) : Action2

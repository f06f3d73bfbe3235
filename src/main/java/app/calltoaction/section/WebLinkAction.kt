/*
 * Call-to-action command that carries a URL and an optional portal destination.
 */
package app.calltoaction.section

import app.destination.Destination

internal data class WebLinkAction(
    val portalWebLink: Destination?,
    val url: String
) : CallToActionCommand

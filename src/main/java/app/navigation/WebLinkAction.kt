/*
 * Action pairing a required URL string with an optional Destination value.
 */
package app.navigation

import app.destination.Destination

data class WebLinkAction(
    val acmeWebLink: Destination?,
    val url: String
): Action

/*
 * Feed action holding an optional Destination, a URL and an organization ID.
 */
package app.action

import app.destination.Destination

data class WebLinkAction(
    val calviNorWebLink: Destination?,
    val url: String,
    val organizationId : String,
) : FeedAction

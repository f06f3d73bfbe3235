/*
 * Feed action carrying a URL and an optional destination to open.
 */
package app.feed.like

import app.action.FeedAction

import app.destination.Destination

data class WebLinkAction(
    val calviNorWebLink: Destination?,
    val url: String,
) : FeedAction

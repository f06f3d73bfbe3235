/*
 * Action carrying a URL string alongside a destination that may be null.
 */
package app.feed.action

import app.store3.Action

import app.destination.Destination

data class WebLinkAction(val acmeWebLink: Destination?, val url: String) : Action

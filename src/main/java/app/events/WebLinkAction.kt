/*
 * Action carrying a URL and an optional Destination, which may be null.
 */
package app.events

import app.store3.Action

import app.destination.Destination

data class WebLinkAction(
    val brightdeskWebLink: Destination?,
    val url: String,
) : Action

package app.comment.action

import app.store3.Action

import app.destination.Destination

/**
 * Open the link of the annotation in an inAppBrowser or if there is an in-app equivalent,
 * in app Feature to display it.
 */
data class WebLinkAction(
    val calviNorWebLink: Destination?,
    val url: String,
    val commentId: String?
) : Action

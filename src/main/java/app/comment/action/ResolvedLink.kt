package app.comment.action

import app.destination.Destination
import app.store3.Action

/** The content's external link, with the app destination that it resolves to, if any. */
data class ResolvedLink(val calviNorWebLink: Destination?, val url: String) : Action

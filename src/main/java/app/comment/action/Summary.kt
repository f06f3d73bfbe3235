package app.comment.action

import app.store3.Action

/** The web view url built for the loaded content and its owner. */
data class Summary(val url: String?) : Action

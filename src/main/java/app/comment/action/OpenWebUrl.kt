package app.comment.action

import app.store3.Action

/** The content is to be opened in a web view at this url. */
data class OpenWebUrl(val url: String) : Action

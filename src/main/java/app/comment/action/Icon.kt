package app.comment.action

import app.store3.Action

/** The content's resolved url and title, to be handed to the device's link sharer. */
data class Icon(val url: String, val title: String) : Action

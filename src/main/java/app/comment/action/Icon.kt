package app.comment.action

import app.store3.Action

/** The content's resolved url and title, handed on when the user moves to the next item. */
data class Icon(val url: String, val title: String) : Action

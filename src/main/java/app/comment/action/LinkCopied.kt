package app.comment.action

import app.store3.Action

/** The content's link was put on the clipboard. */
object LinkCopied : Action

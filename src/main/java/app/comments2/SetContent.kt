package app.comments2

import app.feed2.LocalizedString
import app.store3.Action

/**
 * Sets the draft's text (ContentReducer); the language and spell-check middlewares hand the edited
 * text on as it.
 */
data class SetContent(val content: LocalizedString) : Action

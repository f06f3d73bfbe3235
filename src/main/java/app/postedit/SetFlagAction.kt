package app.postedit

import app.feed2.LocalizedString
import app.store3.Action

/**
 * Carries the post's text, localized for the editor's language.
 */
data class SetFlagAction(
    val flag: LocalizedString
) : Action

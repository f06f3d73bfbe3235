package app.postedit

import app.feed2.LocalizedString
import app.store3.Action

/**
 * Carries the post's title, localized for the editor's language.
 */
data class SetLocaleAction(
    val locale: LocalizedString
) : Action

package app.comments2

import app.store3.Action
import app.documents3.LocalizedItem

/**
 * Sets the draft's single link; FlagReducer writes it over the one the draft held.
 */
data class SetLink(val link: LocalizedItem) : Action

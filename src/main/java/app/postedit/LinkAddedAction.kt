package app.postedit

import app.documents3.LocalizedItem

/**
 * The post's link: first the typed url alone, then the link that its resolution returns.
 */
data class LinkAddedAction(val link: LocalizedItem) : ScreenState

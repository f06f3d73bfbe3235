package app.chat.model

import app.feed2.LocalizedString

/**
 * A status that a community's posts can take (an idea's progress, for one): its id, which a post
 * names as its status, and the label a status row shows.
 */
data class Draft(
    val id: String,
    val label: LocalizedString,
)

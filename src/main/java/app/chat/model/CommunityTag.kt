package app.chat.model

import app.feed2.LocalizedString

/** A tag that a community offers for its posts: an id with a localized name. */
data class CommunityTag(
    val id: String,
    val name: LocalizedString,
)

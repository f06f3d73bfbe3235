package app.listing.kind

import app.post.vote.ContentType

/**
 * The filter of a space's listing; a null field filters nothing.
 */
data class EventFilterParams(
    val isPinned: Boolean? = null,
    val label: String? = null,
    val categories: List<ContentType>? = null,
    val tags: List<String>? = null,
)

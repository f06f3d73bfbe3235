package community.post

import app.error.LocalizedString

/**
 * The status an idea post is in, by its id and its translated name.
 */
data class PostStatus(val id: String, val name: LocalizedString)

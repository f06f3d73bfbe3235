package app.feed.action

/**
 * The position is an index into the image urls list; nothing here checks its range.
 */
data class PostCommentImagesAction(val imageUrls: List<String>, val position: Int) : Action

package app.comment.action

/**
 * The like flag and count that an item had when a like request began, to put back if it fails.
 */
data class SavedLikeState(val isLiked: Boolean, val likesCount: Int)

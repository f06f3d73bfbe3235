package information

import app.feed.item.ActionItem

/**
 * The counts that a content's social information row shows; a count shows only when it is above zero,
 * the shares only where they are offered. With a [socialItem] the row draws it in place of the comments count.
 */
data class InformationItem(
    val hasShares: Boolean,
    val shareCount: Int,
    val likeCount: Int,
    val commentCount: Int,
    val reactionCount: Int,
    val viewCount: Int,
    val socialItem: ActionItem? = null,
) {
    val hasLikes: Boolean
        get() = likeCount > 0

    val hasComments: Boolean
        get() = commentCount > 0
}

package storage.common

import kotlinx.serialization.Serializable

/**
 * The reactions of a post, page, event or stream entry as the stored models keep them in their JSON
 * column; the fields that ReactionMapper reads and writes (it names this class OpReactions).
 */
@Serializable
data class Reactions(
    val comments: Int,
    val isCommentVisible: Boolean,
    val likes: Int,
    val isLiked: Boolean,
    val isLikable: Boolean? = null,
    val reactionCounts: OpReactionCounts? = null,
    val userReaction: List<ReactionType>? = null,
)

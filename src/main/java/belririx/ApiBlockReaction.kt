/*
 * Carries one resource's reaction data, meaning like and comment counts plus the current user's
 * reactions, decoded with kotlinx.serialization.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization uses this fixed serial name rather than the Kotlin package, so moving the class
 * keeps it.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockReaction")
data class ApiBlockReaction(
    val resourceId: String? = null,
    val comments: Int? = null,
    val isCommentCountVisible: Boolean? = null,
    val isLikable: Boolean? = null,
    val isLiked: Boolean? = null,
    val likes: Int? = null,
    val resourceType: String? = null,
    val reactionCounts: ReactionCounts? = null,
    val currentUserReactions: List<ApiReactionType>? = null
)

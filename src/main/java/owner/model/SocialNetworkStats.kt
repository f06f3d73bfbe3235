package owner.model

import kotlinx.serialization.Serializable

/**
 * The stats part of a stored social network capability; both flags may be absent.
 */
@Serializable
data class SocialNetworkStats(
    val hasReaction: Boolean? = null,
    val hasComment: Boolean? = null
)

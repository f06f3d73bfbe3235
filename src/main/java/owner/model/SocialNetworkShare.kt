package owner.model

import kotlinx.serialization.Serializable

/**
 * The share part of a stored social network capability; both fields may be absent.
 */
@Serializable
data class SocialNetworkShare(
    val shareSupported: Boolean? = null,
    val maxCommentLength: Int? = null
)

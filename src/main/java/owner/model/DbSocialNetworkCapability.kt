/*
 * Pairs a social network id with optional share and stats data; both default to null, so input may
 * omit them.
 */
package owner.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.owner.model.DbSocialNetworkCapability")
data class DbSocialNetworkCapability(
    val socialNetworkId: String,
    val socialNetworkShare: SocialNetworkShare? = null,
    val socialNetworkStats: SocialNetworkStats? = null
)

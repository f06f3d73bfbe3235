/*
 * Decodes reaction and comment flags from JSON keys reaction and comment; absent keys leave them
 * null.
 */
package api.owner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiSocialNetworkStats")
data class ApiSocialNetworkStats(
    @SerialName("reaction")
    val hasReaction: Boolean? = null,
    @SerialName("comment")
    val hasComment: Boolean? = null,
)

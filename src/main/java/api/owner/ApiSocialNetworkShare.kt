/*
 * Decodes share settings; absent keys stay null, and isShareSupported reads the JSON key
 * supported.
 */
package api.owner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiSocialNetworkShare")
data class ApiSocialNetworkShare(
    @SerialName("supported")
    val isShareSupported: Boolean? = null,
    val maxCommentLength: Int? = null,
)

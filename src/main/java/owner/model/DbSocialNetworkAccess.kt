/*
 * Records a user's link to one social network; only the picture URL is optional, defaulting to
 * null when input omits it.
 */
package owner.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.owner.model.DbSocialNetworkAccess")
data class DbSocialNetworkAccess(
    val socialNetworkId: String,
    val isAuthorizationRefreshRequired: Boolean,
    val socialNetworkUserName: String,
    val socialNetworkUserPictureUrl: String? = null
)

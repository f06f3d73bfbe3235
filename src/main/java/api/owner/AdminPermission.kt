/*
 * Holds two optional admin flags for serialization; each is null when its field is absent.
 */
package api.owner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.owner.models.ApiAdminPermission")
public data class ApiAdminPermission(
    public val isCommunityAdmin: Boolean? = null,
    public val isSiteAdmin: Boolean? = null,
)

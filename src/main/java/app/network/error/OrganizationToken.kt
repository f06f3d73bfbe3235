/*
 * Serializable record of an organization's identity, cell and web URLs, and its access and refresh
 * tokens; both web URLs are optional and default to null.
 */
package app.network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.models.domain.OrganizationToken")
data class OrganizationToken(
    val cellUrl: String,
    val defaultWebUrl: String? = null,
    val legacyWebUrl: String? = null,
    val organizationId: String,
    val organizationName: String,
    val organizationSlug: String,
    val refreshToken: String,
    val token: String
)

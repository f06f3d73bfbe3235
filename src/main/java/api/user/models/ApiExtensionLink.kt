/*
 * Serializable holder for one optional link string, defaulting to null when absent.
 */
package api.user.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.user.models.ApiExtensionLink")
data class ApiExtensionLink(
    val link: String? = null,
)

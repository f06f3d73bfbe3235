/*
 * Pairs an installation id with its extension details and status; every field is optional and
 * defaults to null.
 */
package api.user.models

import api.user.serializers.ApiUserInstalledExtensionStatusSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserInstalledExtension(
    val id: String? = null,
    val extension: ApiUserExtension? = null,
    @Serializable(with = ApiUserInstalledExtensionStatusSerializer::class)
    val status: ExtensionStatus? = null,
)

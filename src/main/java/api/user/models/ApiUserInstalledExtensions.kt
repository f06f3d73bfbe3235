/*
 * Serializable holder of a cursor, a more flag and an extension list, each null when its key is
 * absent.
 */
package api.user.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserInstalledExtensions(
    val cursor: String? = null,
    val more: Boolean? = null,
    val items: List<ApiUserInstalledExtension>? = null,
)

/*
 * Serializable directory preview with an id, a translated name and a thumbnail URL; each is
 * nullable and null by default, so absent fields still decode.
 */
package app.directory.models

import app.network.error.ApiLocalizedString as ApiTranslatedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.directories.models.ApiDirectoryPreview")
data class ApiDirectoryPreview(
    val id: String? = null,
    val name: ApiTranslatedName? = null,
    val thumbnailUrl: String? = null,
)

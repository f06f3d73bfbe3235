/*
 * Serializable directory record with an id and a translated name, both null by default so absent
 * fields still decode; @SerialName keeps its serial name fixed across renames.
 */
package app.directory.models

import app.network.error.ApiTranslations
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.directories.models.ApiDirectory")
data class ApiDirectory(
    val id: String? = null,
    val name: ApiTranslations? = null,
)

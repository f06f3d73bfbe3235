/*
 * Describes an extension by its category, icon and name, all optional and defaulting to null.
 */
package api.user.models

import app.network.error.ApiTranslations
import app.network.error.ApiTranslationsSerializer
import api.user.serializers.ApiUserExtensionCategorySerializer
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserExtension(
    @Serializable(with = ApiUserExtensionCategorySerializer::class)
    val category: ExtensionCategory? = null,
    @Serializable(with = ApiTranslationsSerializer::class)
    val icon: ApiTranslations? = null,
    @Serializable(with = ApiTranslationsSerializer::class)
    val name: ApiTranslations? = null,
)

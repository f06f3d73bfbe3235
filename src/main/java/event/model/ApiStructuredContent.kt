/*
 * Serializable payload with an optional localized featured image, title and intro; each field
 * defaults to null, so missing keys still decode.
 */
package event.model

import app.network.error.ApiLocalizedImage
import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.event.model.ApiStructuredContent")
data class ApiStructuredContent(
    val featuredImage: ApiLocalizedImage? = null,
    val title: ApiLocalizedString? = null,
    val intro: ApiLocalizedString? = null,
)

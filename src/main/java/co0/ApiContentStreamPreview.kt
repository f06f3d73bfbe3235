/*
 * Describes a stream preview with an identifier, a localized name and a display mode, each
 * nullable with a null default so partial payloads still decode.
 */
package co0

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.content.stream.models.ApiContentStreamPreview")
data class ApiContentStreamPreview(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: ApiLocalizedString? = null,
    @SerialName("mode")
    val mode: StreamType? = null,
)

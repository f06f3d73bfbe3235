/*
 * Serializable wrapper around an optional content stream preview. The SerialName fixes the
 * serialized type name regardless of this package.
 */
package homepage.section

import co0.ApiContentStreamPreview
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiContentStreamSettings")
data class ApiContentStreamSettings(
    val contentStreamPreview: ApiContentStreamPreview? = null
) {
    companion object
}

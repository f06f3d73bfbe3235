/*
 * Serializable call-to-action configuration with a localized title and description, a link URL, a
 * background colour string and an image. Every field defaults to null, so a payload that omits a
 * key still decodes.
 */
package homepage.section

import app.network.error.ApiLocalizedString
import belririx.ApiImage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiCallToActionSettings")
data class ApiCallToActionSettings(
    val title: ApiLocalizedString? = null,
    val description: ApiLocalizedString? = null,
    val url: String? = null,
	val backgroundColor: String? = null,
	val image: ApiImage? = null
) {
    companion object
}

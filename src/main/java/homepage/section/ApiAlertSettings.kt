/*
 * Serializable configuration model holding an optional content type preview for alerts, null when
 * absent.
 */
package homepage.section

import belririx.ApiContentType as ApiContentType2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiAlertSettings")
data class ApiAlertSettings(
    val contentTypePreview: ApiContentType2? = null
) {
    /**
     * Empty companion so extensions can be declared on ApiAlertSettings.Companion.
     */
    companion object
}

/*
 * Serializable branding configuration with a logo id, a primary colour and whether that colour
 * serves as background; each field is null when absent.
 */
package homepage.section

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiBranding")
data class ApiBranding(
    val logoId: String? = null,
    val primaryAsBackground: Boolean? = null,
    val primaryColor: String? = null
) {
    companion object
}

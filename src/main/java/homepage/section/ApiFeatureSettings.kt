package homepage.section

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The settings of one feature; each feature type reads its own: chat the api key, video the site
 * ids, web pages the icon name and url, the homepage its sections.
 */
@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiFeatureSettings")
data class ApiFeatureSettings(
    val apiKey: String? = null,
    val siteIds: List<String>? = null,
    val iconName: String? = null,
    val url: String? = null,
    val sections: List<ApiHomepageSection>? = null
)

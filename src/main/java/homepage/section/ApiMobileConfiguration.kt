/*
 * Mobile configuration decoded with kotlinx.serialization; every field defaults to null, so absent
 * keys still decode and readers must null-check each one.
 */
package homepage.section

import kotlinx.serialization.Serializable

@Serializable
data class ApiMobileConfiguration(

    val id: String? = null,
    val name: String? = null,
    val priority: Int? = null,
    val mainFeatures: List<ApiFeature>? = null,
    val exploreFeature: ApiExploreFeature? = null,
    val branding: ApiBranding? = null,
    val notificationSourceSiteIds: List<String>? = null
)

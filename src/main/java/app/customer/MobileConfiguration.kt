/*
 * Holds one named, prioritized configuration with its main features, optional explore module,
 * branding and notification source site ids.
 */
package app.customer

data class MobileConfiguration(
    val id: String,
    val name: String,
    val priority: Int,
    val mainFeatures: List<ExploreFeature>,
    val exploreFeature: ExploreModule?,
    val branding: Branding?,
    val notificationSourceSiteIds: List<String>?
)

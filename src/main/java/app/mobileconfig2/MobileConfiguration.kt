/*
 * Describes one mobile configuration: its main navigation modules, optional explore section,
 * branding and priority.
 */
package app.mobileconfig2

data class MobileConfiguration(
    val id: MobileConfigurationId,
    val name: String,
    val priority: Int,
    val mainFeatures: List<NavigationModule>,
    val exploreFeature: ExploreModule?,
    val branding: Branding?,
    val notificationSourceSiteIds: List<String>?,
)

/*
 * Holds one stored mobile configuration row: owner and organization ids, name, priority, optional
 * main modules, explore module, branding and notification site ids. The nested class bundles the
 * column adapters that convert the four structured fields to and from nullable string columns.
 */
package app.instance

import com.calvinor.android.features.core.data.model.DbBranding
import com.calvinor.android.features.core.data.model.DbExploreModule
import app.cash.sqldelight.ColumnAdapter

data class DbMobileConfiguration(

    val mobileConfigurationId: String,

    val organizationId: String,

    val ownerId: String,

    val name: String,

    val priority: Long,

    val mainModules: List<String>?,

    val exploreModule: DbExploreModule?,

    val branding: DbBranding?,

    val notificationSourceSiteIds: List<String>?
) {
    /**
     * Lists and nested objects are printed through their own toString, and null fields appear as
     * the text null.
     */
    override fun toString() = """
        |DbMobileConfiguration [
        |  mobile_configuration_id: $mobileConfigurationId
        |  organization_id: $organizationId
        |  owner_id: $ownerId
        |  name: $name
        |  priority: $priority
        |  main_modules: $mainModules
        |  explore_module: $exploreModule
        |  branding: $branding
        |  notification_source_site_ids: $notificationSourceSiteIds
        |]
        """.trimMargin()

    class DbMobileConfigurationAdapters(
        val mainModulesAdapter: ColumnAdapter<List<String>, String?>,
        val exploreModuleAdapter: ColumnAdapter<DbExploreModule, String?>,
        val brandingAdapter: ColumnAdapter<DbBranding, String?>,
        val notificationSourceSiteIdsAdapter: ColumnAdapter<List<String>, String?>
    )
}

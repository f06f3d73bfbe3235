/*
 * Row model for the dbMobileConfiguration table: scalar columns map directly, while four nullable
 * structured columns are stored as strings.
 */
package app.homepage.config

import app.cash.sqldelight.ColumnAdapter

data class DbMobileConfiguration(
  val `mobile_configuration_id`: String,
  val name: String,
  val priority: Long,
  val `main_modules`: List<DbFeatureModule>?,
  val `explore_module`: DbExploreModule?,
  val branding: DbBranding?,
  val `notification_source_site_ids`: List<String>?
) {
  /**
   * One String-backed ColumnAdapter per structured column; the queries encode with it on insert
   * and decode on read.
   */
  class DbMobileConfigurationAdapter(
    val `main_modulesAdapter`: ColumnAdapter<List<DbFeatureModule>, String>,
    val `explore_moduleAdapter`: ColumnAdapter<DbExploreModule, String>,
    val brandingAdapter: ColumnAdapter<DbBranding, String>,
    val `notification_source_site_idsAdapter`: ColumnAdapter<List<String>, String>
  )
}

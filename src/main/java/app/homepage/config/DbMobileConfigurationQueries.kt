/*
 * Reads and writes rows of the dbMobileConfiguration table through a SqlDriver. insert and
 * deleteAll each run one statement, then notify that table name, so any Query from
 * selectBestConfiguration, registered on the same table, re-runs. Structured columns pass through
 * the adapter: encoded to strings on write, decoded on read.
 */
package app.homepage.config

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies the driver and the notifyQueries calls used below.
 */
class DbMobileConfigurationQueries(
  driver: SqlDriver,
  private val dbMobileConfigurationAdapter: DbMobileConfiguration.DbMobileConfigurationAdapter
) : TransacterImpl(driver) {
  /**
   * Removes every row; takes zero parameters, so no binder block follows.
   */
  fun deleteAll() {
    driver.execute(-1749908815, """DELETE
FROM dbMobileConfiguration""", 0)
    notifyQueries(-1749908815) { emit ->
      emit("dbMobileConfiguration")
    }
  }

  fun insert(dbMobileConfiguration: DbMobileConfiguration) {
    // OR REPLACE replaces, rather than rejects, a row that conflicts with an existing one on a
    // unique key.
    driver.execute(1140848403, """INSERT OR REPLACE INTO dbMobileConfiguration (mobile_configuration_id, name, priority, main_modules, explore_module, branding, notification_source_site_ids)
VALUES (?, ?, ?, ?, ?, ?, ?)""", 7) {
    bindString(0, dbMobileConfiguration.mobile_configuration_id)
    bindString(1, dbMobileConfiguration.name)
    bindLong(2, dbMobileConfiguration.priority)
    // A null value skips encode and binds SQL NULL; a non-null one is stored as the adapter's
    // string.
    bindString(3, dbMobileConfiguration.main_modules?.let(dbMobileConfigurationAdapter.main_modulesAdapter::encode))
    bindString(4, dbMobileConfiguration.explore_module?.let(dbMobileConfigurationAdapter.explore_moduleAdapter::encode))
    bindString(5, dbMobileConfiguration.branding?.let(dbMobileConfigurationAdapter.brandingAdapter::encode))
    bindString(6, dbMobileConfiguration.notification_source_site_ids?.let(dbMobileConfigurationAdapter.notification_source_site_idsAdapter::encode))
}
    // Runs after the write, so listeners on dbMobileConfiguration see the new row.
    notifyQueries(1140848403) { emit ->
      emit("dbMobileConfiguration")
    }
  }

  fun selectBestConfiguration(): Query<DbMobileConfiguration> = createSelectBestConfigurationQuery { mobileConfigurationId, name, priority, mainModules, exploreModule, branding, notificationSourceSiteIds ->
      DbMobileConfiguration(
        `mobile_configuration_id` = mobileConfigurationId,
        name = name,
        priority = priority,
        `main_modules` = mainModules,
        `explore_module` = exploreModule,
        branding = branding,
        `notification_source_site_ids` = notificationSourceSiteIds
      )
  }

  /**
   * Returns at most one row: highest priority first, ties broken by smallest id. For example, rows
   * (5, b), (5, a) and (3, c) yield a. On an empty table no row comes back. Non-null columns are
   * force-unwrapped, and nullable ones are decoded only when present.
   */
  fun <T : Any> createSelectBestConfigurationQuery(mapper: (
        mobileConfigurationId: String,
        name: String,
        priority: Long,
        mainModules: List<DbFeatureModule>?,
        exploreModule: DbExploreModule?,
        branding: DbBranding?,
        notificationSourceSiteIds: List<String>?
    ) -> T): Query<T> = Query(-1879184559, arrayOf("dbMobileConfiguration"), driver, "MobileConfiguration.sq", "selectBestConfiguration", """SELECT *
FROM dbMobileConfiguration
ORDER BY priority DESC, mobile_configuration_id ASC
LIMIT 1""") { cursor ->
    mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!!,
        cursor.getString(3)?.let(dbMobileConfigurationAdapter.main_modulesAdapter::decode),
        cursor.getString(4)?.let(dbMobileConfigurationAdapter.explore_moduleAdapter::decode),
        cursor.getString(5)?.let(dbMobileConfigurationAdapter.brandingAdapter::decode),
        cursor.getString(6)?.let(dbMobileConfigurationAdapter.notification_source_site_idsAdapter::decode)
      )
  }
}

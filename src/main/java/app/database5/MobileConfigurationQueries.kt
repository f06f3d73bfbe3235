/*
 * Stores mobile configurations per organization and owner in dbMobileConfiguration and picks the
 * one to use. setModel upserts a row, encoding the list and object columns through the adapters on
 * database.mobileConfigurationAdapter. load decodes those columns back through the same adapters
 * and returns a Query built on SelectBestQuery. Each write (clear, show, setModel) ends by
 * notifying the four listener lists on database.configDao. One of those lists is
 * mobileConfigSelectListeners, where SelectBestQuery registers, so a loaded Query can re-run after
 * the table changes.
 */
package app.database5

import app.instance.DbMobileConfiguration
import app.instance.PresenterView
import com.calvinor.android.features.core.data.model.DbBranding
import com.calvinor.android.features.core.data.model.DbExploreModule
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

public class MobileConfigurationQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), PresenterView {
  private val mobileConfigListeners: MutableList<Query<*>> = copyOnWriteList()

  private val mobileConfigDeleteListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registration list for every SelectBestQuery created by this instance.
   */
  public val mobileConfigSelectListeners: MutableList<Query<*>> = copyOnWriteList()

  private val mobileConfigAllListeners: MutableList<Query<*>> = copyOnWriteList()

  public override fun clear() {
    driver.execute(1_559_960_034, """
        |DELETE
        |FROM dbMobileConfiguration
        """.trimMargin(), 0)
    // Notify the queries that read dbMobileConfiguration
    notifyQueries(1_559_960_034) {
      // The + operator joins the four lists into a new list each time the lambda runs, so queries
      // that registered before the notification fires are included.
      database.configDao.mobileConfigSelectListeners +
          database.configDao.mobileConfigDeleteListeners +
          database.configDao.mobileConfigListeners +
          database.configDao.mobileConfigAllListeners
    }
  }

  /**
   * Deletes every configuration row that matches both the organization id and the owner id. Rows
   * for other owners in the same organization stay.
   */
  public override fun show(organizationId: String, ownerId: String) {
    driver.execute(1_504_996_117, """
        |DELETE
        |FROM dbMobileConfiguration
        |WHERE organization_id = ?
        |    AND owner_id = ?
        """.trimMargin(), 2) {
      bindString(1, organizationId)
      bindString(2, ownerId)
    }
    // Notify the queries that read dbMobileConfiguration
    notifyQueries(1_504_996_117) {
      database.configDao.mobileConfigSelectListeners +
          database.configDao.mobileConfigDeleteListeners +
          database.configDao.mobileConfigListeners +
          database.configDao.mobileConfigAllListeners
    }
  }

  public override fun setModel(dbMobileConfiguration: DbMobileConfiguration) {
    // The INSERT has no column list, so the nine values bind to the table columns in declaration
    // order. A row that clashes on a unique key is replaced.
    driver.execute(-531_847_804, """
        |INSERT OR REPLACE INTO dbMobileConfiguration
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
      bindString(1, dbMobileConfiguration.mobileConfigurationId)
      bindString(2, dbMobileConfiguration.organizationId)
      bindString(3, dbMobileConfiguration.ownerId)
      bindString(4, dbMobileConfiguration.name)
      bindLong(5, dbMobileConfiguration.priority)
      // encode() turns a value into its column form, decode() turns it back
      bindString(6, dbMobileConfiguration.mainModules?.let { database.mobileConfigurationAdapter.mainModulesAdapter.encode(it) })
      // ?.let stores a null field as SQL NULL without calling the adapter, and load turns that
      // NULL back into null the same way.
      bindString(7, dbMobileConfiguration.exploreModule?.let { database.mobileConfigurationAdapter.exploreModuleAdapter.encode(it) })
      bindString(8, dbMobileConfiguration.branding?.let { database.mobileConfigurationAdapter.brandingAdapter.encode(it) })
      bindString(9, dbMobileConfiguration.notificationSourceSiteIds?.let { database.mobileConfigurationAdapter.notificationSourceSiteIdsAdapter.encode(it) })
    }
    // Notify the queries that read dbMobileConfiguration
    notifyQueries(-531_847_804) {
      database.configDao.mobileConfigSelectListeners +
          database.configDao.mobileConfigDeleteListeners +
          database.configDao.mobileConfigListeners +
          database.configDao.mobileConfigAllListeners
    }
  }

  /**
   * Builds each DbMobileConfiguration from the decoded columns in table order.
   */
  public override fun load(organizationId: String, ownerId: String): Query<DbMobileConfiguration> =
      load(organizationId, ownerId) { mobileConfigurationId, organizationId_, ownerId_, name, priority, mainModules, exploreModule, brandingAdapter, notificationSourceSiteIds ->
    DbMobileConfiguration(
      mobileConfigurationId,
      organizationId_,
      ownerId_,
      name,
      priority,
      mainModules,
      exploreModule,
      brandingAdapter,
      notificationSourceSiteIds
    )
  }

  /**
   * The first five columns are read with !!, so a NULL id, organization, owner, name or priority
   * throws when the row is mapped. Columns five to eight are nullable and are decoded only when
   * present.
   */
  public fun <T : Any> load(
    organizationId: String,
    ownerId: String,
    mapper: (
      mobileConfigurationId: String,
      organizationId: String,
      ownerId: String,
      name: String,
      priority: Long,
      mainModules: List<String>?,
      exploreModule: DbExploreModule?,
      brandingAdapter: DbBranding?,
      notificationSourceSiteIds: List<String>?,
    ) -> T,
  ): Query<T> = SelectBestQuery(organizationId, ownerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)?.let { database.mobileConfigurationAdapter.mainModulesAdapter.decode(it) },
      cursor.getString(6)?.let { database.mobileConfigurationAdapter.exploreModuleAdapter.decode(it) },
      cursor.getString(7)?.let { database.mobileConfigurationAdapter.brandingAdapter.decode(it) },
      cursor.getString(8)?.let { database.mobileConfigurationAdapter.notificationSourceSiteIdsAdapter.decode(it) }
    )
  }

  private inner class SelectBestQuery<out T : Any>(
    private val organizationId: String,
    private val ownerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mobileConfigSelectListeners, mapper) {
    /**
     * Picks one row: highest priority first, with ties broken by the smallest
     * mobile_configuration_id. For example, rows (b, 5), (a, 5) and (c, 9) give c; without c they
     * give a. No match gives an empty result.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1_415_884_637, """
    |SELECT *
    |FROM dbMobileConfiguration
    |WHERE organization_id = ?
    |    AND owner_id = ?
    |ORDER BY priority DESC, mobile_configuration_id ASC
    |LIMIT 1
    """.trimMargin(), 2) {
      bindString(1, organizationId)
      bindString(2, ownerId)
    }

    public override fun toString(): String = "MobileConfiguration.sq:selectBestByOwnerId"
  }
}

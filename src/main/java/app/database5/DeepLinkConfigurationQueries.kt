/*
 * Reads and writes deep link configuration rows in dbDeepLinkConfiguration through a SQLDelight
 * driver. A caller gets a Query keyed by organization id, built on SelectLatestQuery. The rows map
 * either into DbDeepLinkConfiguration or through a custom mapper. insert upserts a row and then
 * notifies the deep link listeners reached through database.statusDao, so that queries registered
 * there can re-run.
 */
package app.database5

import app.deeplink.DbDeepLinkConfiguration
import app.deeplink.DeepLinkConfigurationApi
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

public class DeepLinkConfigurationQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), DeepLinkConfigurationApi {
  /**
   * Copy-on-write list that each SelectLatestQuery built here registers with, so it holds the
   * queries that a notification on this list re-runs.
   */
  public val deepLinkListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Passes the DbDeepLinkConfiguration constructor as the mapper, so the eight columns fill its
   * fields in table order.
   */
  public override fun selectLatestByOrganizationId(organizationId: String): Query<DbDeepLinkConfiguration> =
      selectLatestByOrganizationId(organizationId) { organizationId_, defaultSocialTagThumbnail, customDomain, androidStoreUrl, iosStoreUrl, iosBundleId, androidPackageName, label ->
    DbDeepLinkConfiguration(
      organizationId_,
      defaultSocialTagThumbnail,
      customDomain,
      androidStoreUrl,
      iosStoreUrl,
      iosBundleId,
      androidPackageName,
      label
    )
  }

  /**
   * The first four columns are read with !!, so a NULL in any of them throws when the row is
   * mapped; the iOS store URL and bundle id, the Android package name and the label may be null.
   */
  public fun <T : Any> selectLatestByOrganizationId(organizationId: String,
      mapper: (
    organizationId: String,
    defaultSocialTagThumbnail: String,
    customDomain: String,
    androidStoreUrl: String,
    iosStoreUrl: String?,
    iosBundleId: String?,
    androidPackageName: String?,
    label: String?,
  ) -> T): Query<T> = SelectLatestQuery(organizationId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  public override fun insert(dbDeepLinkConfiguration: DbDeepLinkConfiguration) {
    // INSERT OR REPLACE has no column list, so the eight values bind to the table's columns in
    // declaration order and the bind order below must match the schema. A row that collides on a
    // unique key is replaced rather than rejected.
    driver.execute(2_133_832_652, """
        |INSERT OR REPLACE INTO dbDeepLinkConfiguration
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
      bindString(1, dbDeepLinkConfiguration.organizationId)
      bindString(2, dbDeepLinkConfiguration.defaultSocialTagThumbnail)
      bindString(3, dbDeepLinkConfiguration.customDomain)
      bindString(4, dbDeepLinkConfiguration.androidStoreUrl)
      bindString(5, dbDeepLinkConfiguration.iosStoreUrl)
      bindString(6, dbDeepLinkConfiguration.iosBundleId)
      bindString(7, dbDeepLinkConfiguration.androidPackageName)
      bindString(8, dbDeepLinkConfiguration.label)
    }
    // Notify the queries that read dbDeepLinkConfiguration
    notifyQueries(2_133_832_652) { database.statusDao.deepLinkListeners }
  }

  private inner class SelectLatestQuery<out T : Any>(
    private val organizationId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(deepLinkListeners, mapper) {
    /**
     * Returns every row whose organization_id matches. The SQL has no ORDER BY or LIMIT, so if
     * several rows match they come back in whatever order SQLite yields.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(830_919_780, """
    |SELECT *
    |FROM dbDeepLinkConfiguration
    |WHERE organization_id = ?
    """.trimMargin(), 1) {
      bindString(1, organizationId)
    }

    public override fun toString(): String = "DeepLinkConfiguration.sq:selectLatestDeepLinkConfiguration"
  }
}

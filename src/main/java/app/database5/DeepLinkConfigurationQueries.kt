package app.database5

import app.deeplink.DbDeepLinkConfiguration
import app.deeplink.DeepLinkConfigurationApi
import app.query.f_2
import app.database.c_2

public class DeepLinkConfigurationQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), DeepLinkConfigurationApi {
  public val deepLinkListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public override fun selectLatestByOrganizationId(organizationId: String): at0.b_2<DbDeepLinkConfiguration> =
      selectLatestByOrganizationId(organizationId) { organizationId_, defaultSocialTagThumbnail, customDomain, androidStoreUrl, invitationUrlPattern, webVersionUrlPattern, postUrlPattern, userUrlPattern ->
    DbDeepLinkConfiguration(
      organizationId_,
      defaultSocialTagThumbnail,
      customDomain,
      androidStoreUrl,
      invitationUrlPattern,
      webVersionUrlPattern,
      postUrlPattern,
      userUrlPattern
    )
  }

  /**
   * The first four columns are read with !!, so a NULL in any of them throws when the row is
   * mapped; the four URL patterns may be null.
   */
  public fun <T : Any> selectLatestByOrganizationId(organizationId: String,
      mapper: (
    organizationId: String,
    defaultSocialTagThumbnail: String,
    customDomain: String,
    androidStoreUrl: String,
    invitationUrlPattern: String?,
    webVersionUrlPattern: String?,
    postUrlPattern: String?,
    userUrlPattern: String?,
  ) -> T): at0.b_2<T> = SelectLatestQuery(organizationId) { cursor ->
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

  /**
   * Eight positional binds follow the table's column order; a row for an existing key is replaced,
   * so the latest insert wins.
   */
  public override fun insert(dbDeepLinkConfiguration: DbDeepLinkConfiguration) {
    driver.e(2_133_832_652, """
        |INSERT OR REPLACE INTO dbDeepLinkConfiguration
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
      c(1, dbDeepLinkConfiguration.organizationId)
      c(2, dbDeepLinkConfiguration.defaultSocialTagThumbnail)
      c(3, dbDeepLinkConfiguration.customDomain)
      c(4, dbDeepLinkConfiguration.androidStoreUrl)
      c(5, dbDeepLinkConfiguration.invitationUrlPattern)
      c(6, dbDeepLinkConfiguration.webVersionUrlPattern)
      c(7, dbDeepLinkConfiguration.postUrlPattern)
      c(8, dbDeepLinkConfiguration.userUrlPattern)
    }
    // Notify the queries that read dbDeepLinkConfiguration
    v1(2_133_832_652) { database.deepLinkConfigurationQueries.deepLinkListeners }
  }

  /**
   * Registered under deepLinkListeners, so an insert in this class re-runs live instances of this
   * query.
   */
  private inner class SelectLatestQuery<out T : Any>(
    private val organizationId: String,
    mapper: (ct0.b_2) -> T,
  ) : at0.b_2<T>(deepLinkListeners, mapper) {
    /**
     * Filters by organization only with no ordering or limit; if more than one row matched, which
     * one is used depends on how the caller reads the result.
     */
    public override fun b(): ct0.b_2 = driver.G0(830_919_780, """
    |SELECT *
    |FROM dbDeepLinkConfiguration
    |WHERE organization_id = ?
    """.trimMargin(), 1) {
      c(1, organizationId)
    }

    public override fun toString(): String = "DeepLinkConfiguration.sq:selectLatestDeepLinkConfiguration"
  }
}

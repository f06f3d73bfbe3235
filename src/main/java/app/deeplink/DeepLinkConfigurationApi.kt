package app.deeplink

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The deep-link configuration's DAO, as app.database5.DeepLinkConfigurationQueries implements it.
 */
interface DeepLinkConfigurationApi : Transacter {
    fun selectLatestByOrganizationId(organizationId: String): Query<DbDeepLinkConfiguration>

    fun insert(dbDeepLinkConfiguration: DbDeepLinkConfiguration)
}

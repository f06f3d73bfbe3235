/*
 * Stores Owner records in the dbOwner table and reads them back, with each Owner field tied to one
 * column in a fixed order. insert writes the 31 fields through bindOwner, and selectAll reads them
 * back through mapOwner, so both must keep the same column order and the same adapters for encoded
 * values. clear and insert notify the listener list reached through database.getOwner(), so
 * registered queries, such as those built by selectAllWith, re-run after each write. Booleans are
 * stored as integers, and nested objects and lists are stored as adapter-encoded strings.
 */
package app.database.owner

import app.account.Owner
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.squareup.sqldelight.Query
import owner.model.DbAccountType
import owner.model.DbCustomization
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

class OwnerQueriesImpl(
  private val database: OwnerQueries,
  private val driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * Listeners for the queries built here; selectAllWith registers its Query in this list. A
   * copy-on-write list lets listeners be added or removed while a notification is walking it.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  fun clear() {
    // Removes every row, since there is no WHERE clause; the trailing 0 is the number of bound
    // parameters.
    driver.execute(2143548700, """DELETE
        |FROM dbOwner""".trimMargin(), 0)
    // Uses the same identifier as the execute call above. It tells the queries in the list from
    // database.getOwner() that the table changed, so live selects re-run.
    notifyQueries(2143548700) { database.getOwner().queries }
  }

  /**
   * Uses selectAllWith with a mapper that passes the 31 decoded column values straight into the
   * Owner constructor, in column order.
   */
  fun selectAll(): Query<Owner> {
    return selectAllWith { account_id, type, canAccessSa, email, isMobileNotificationEnabled, isSuperAdmin,
        firstName, fullName, lastName, lang, profilePictureUrl, hasAcceptedTerms, socialNetworkAccessList,
        organization_id, defaultInstanceId, customization, features, hasTermsAndConditions, mobileInstanceIds,
        mobileSearchInstanceIds, organization_name, slug, socialNetworkCapabilities, socialNetworkSettings,
        websiteUrls, availableLangs, cellUrl, defaultHosts, hosts, isSiteAdmin, isCommunityAdmin ->
      Owner(account_id, type, canAccessSa, email, isMobileNotificationEnabled, isSuperAdmin,
          firstName, fullName, lastName, lang, profilePictureUrl, hasAcceptedTerms,
          socialNetworkAccessList, organization_id, defaultInstanceId, customization, features,
          hasTermsAndConditions, mobileInstanceIds, mobileSearchInstanceIds, organization_name, slug,
          socialNetworkCapabilities, socialNetworkSettings, websiteUrls, availableLangs, cellUrl,
          defaultHosts, hosts, isSiteAdmin, isCommunityAdmin)
    }
  }

  /**
   * Returns a Query whose mapper runs once per row of dbOwner, and callers choose the result type
   * T through that mapper. The Query is registered in queries, so it re-runs when clear or insert
   * send a notification.
   */
  fun <T : Any> selectAllWith(mapper: (
    String,
    DbAccountType?,
    Boolean,
    String?,
    Boolean,
    Boolean,
    String?,
    String?,
    String?,
    String?,
    String?,
    Boolean,
    List<DbSocialNetworkAccess>?,
    String,
    String?,
    DbCustomization?,
    List<DbOrganizationFeature>?,
    Boolean,
    List<String>?,
    List<String>?,
    String,
    String?,
    List<DbSocialNetworkCapability>?,
    List<DbSocialNetworkSetting>?,
    List<String>?,
    List<String>?,
    String?,
    List<String>?,
    List<String>?,
    Boolean?,
    Boolean?
  ) -> T): Query<T> = Query(786282539,
      queries, driver, "Owner.sq", "selectAll", """SELECT *
      |FROM dbOwner""".trimMargin()) { cursor ->
    mapOwner(mapper, this, cursor)
  }

  fun insert(dbOwner: Owner) {
    // With OR REPLACE, a clash on a unique key deletes the old row and inserts the new one instead
    // of failing. VALUES has no column list, so the 31 placeholders fill the table columns in
    // their declared order.
    driver.execute(-1108431554, """INSERT OR REPLACE INTO dbOwner
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(),
        31) {
    // Inside this lambda, this is the prepared statement; this@OwnerQueriesImpl passes the outer
    // instance so bindOwner can reach the adapters through its database.
    bindOwner(dbOwner, this@OwnerQueriesImpl, this)
    }
    notifyQueries(-1108431554) { database.getOwner().queries }
  }

  // Booleans are stored as 1 / 0 in INTEGER columns.
  private fun bindOwner(
    dbOwner: Owner,
    query: OwnerQueriesImpl,
    binder: SqlPreparedStatement
  ) {
    // Parameter indices here start at 1, but cursor indices in mapOwner start at 0, so parameter n
    // is read back at index n - 1. For example, organizationId binds at 14 and is read at 13.
    binder.bindString(1, dbOwner.accountId)
    // Nullable fields go through ?.let, so a null value binds SQL NULL and never reaches its
    // adapter. A non-null value is encoded to a string by the matching adapter in dbOwnerAdapter.
    binder.bindString(2, dbOwner.accountType?.let { query.database.dbOwnerAdapter.accountTypeAdapter.encode(it) })
    binder.bindLong(3, if (dbOwner.canAccessSa) 1L else 0L)
    binder.bindString(4, dbOwner.email)
    binder.bindLong(5, if (dbOwner.isMobileNotificationEnabled) 1L else 0L)
    binder.bindLong(6, if (dbOwner.isSuperAdmin) 1L else 0L)
    binder.bindString(7, dbOwner.firstName)
    binder.bindString(8, dbOwner.fullName)
    binder.bindString(9, dbOwner.lastName)
    binder.bindString(10, dbOwner.lang)
    binder.bindString(11, dbOwner.profilePictureUrl)
    binder.bindLong(12, if (dbOwner.hasAcceptedTerms) 1L else 0L)
    binder.bindString(13,
        dbOwner.socialNetworkAccessList?.let { query.database.dbOwnerAdapter.socialNetworkAccessListAdapter.encode(it) })
    binder.bindString(14, dbOwner.organizationId)
    binder.bindString(15, dbOwner.defaultInstanceId)
    binder.bindString(16, dbOwner.customization?.let { query.database.dbOwnerAdapter.customizationAdapter.encode(it) })
    binder.bindString(17, dbOwner.features?.let { query.database.dbOwnerAdapter.featuresAdapter.encode(it) })
    binder.bindLong(18, if (dbOwner.hasTermsAndConditions) 1L else 0L)
    binder.bindString(19,
        dbOwner.mobileInstanceIds?.let { query.database.dbOwnerAdapter.mobileInstanceIdsAdapter.encode(it) })
    binder.bindString(20,
        dbOwner.mobileSearchInstanceIds?.let { query.database.dbOwnerAdapter.mobileSearchInstanceIdsAdapter.encode(it) })
    binder.bindString(21, dbOwner.organizationName)
    binder.bindString(22, dbOwner.slug)
    binder.bindString(23,
        dbOwner.socialNetworkCapabilities?.let { query.database.dbOwnerAdapter.socialNetworkCapabilitiesAdapter.encode(it) })
    binder.bindString(24,
        dbOwner.socialNetworkSettings?.let { query.database.dbOwnerAdapter.socialNetworkSettingsAdapter.encode(it) })
    binder.bindString(25, dbOwner.websiteUrls?.let { query.database.dbOwnerAdapter.websiteUrlsAdapter.encode(it) })
    binder.bindString(26, dbOwner.availableLangs?.let { query.database.dbOwnerAdapter.availableLangsAdapter.encode(it) })
    binder.bindString(27, dbOwner.cellUrl)
    binder.bindString(28, dbOwner.defaultHosts?.let { query.database.dbOwnerAdapter.defaultHostsAdapter.encode(it)
        })
    binder.bindString(29, dbOwner.hosts?.let { query.database.dbOwnerAdapter.hostsAdapter.encode(it) })
    // Unlike the flags above, these two are nullable. A null stays NULL, so an unknown value stays
    // distinct from a stored false, which is 0.
    binder.bindLong(30, dbOwner.isSiteAdmin?.let { if (it) 1L else 0L })
    binder.bindLong(31, dbOwner.isCommunityAdmin?.let { if (it) 1L else 0L })
  }

  /**
   * Builds one result from the current cursor row. Columns read with !! are required, so a NULL at
   * index 0, 2, 4, 5, 11, 13, 17 or 20 throws a NullPointerException. A Boolean is true only when
   * the stored value equals 1; 0, or any other number such as 2, reads as false. The last two
   * flags keep NULL as null. Encoded strings are decoded by the same adapters that bindOwner used
   * to encode them.
   */
  private fun <T : Any> mapOwner(
    mapper: (
      String,
      DbAccountType?,
      Boolean,
      String?,
      Boolean,
      Boolean,
      String?,
      String?,
      String?,
      String?,
      String?,
      Boolean,
      List<DbSocialNetworkAccess>?,
      String,
      String?,
      DbCustomization?,
      List<DbOrganizationFeature>?,
      Boolean,
      List<String>?,
      List<String>?,
      String,
      String?,
      List<DbSocialNetworkCapability>?,
      List<DbSocialNetworkSetting>?,
      List<String>?,
      List<String>?,
      String?,
      List<String>?,
      List<String>?,
      Boolean?,
      Boolean?
    ) -> T,
    query: OwnerQueriesImpl,
    cursor: SqlCursor
  ): T = mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { query.database.dbOwnerAdapter.accountTypeAdapter.decode(it) },
      cursor.getLong(2)!! == 1L,
      cursor.getString(3),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!! == 1L,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)!! == 1L,
      cursor.getString(12)?.let { query.database.dbOwnerAdapter.socialNetworkAccessListAdapter.decode(it) },
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15)?.let { query.database.dbOwnerAdapter.customizationAdapter.decode(it) },
      cursor.getString(16)?.let { query.database.dbOwnerAdapter.featuresAdapter.decode(it) },
      cursor.getLong(17)!! == 1L,
      cursor.getString(18)?.let { query.database.dbOwnerAdapter.mobileInstanceIdsAdapter.decode(it) },
      cursor.getString(19)?.let { query.database.dbOwnerAdapter.mobileSearchInstanceIdsAdapter.decode(it) },
      cursor.getString(20)!!,
      cursor.getString(21),
      cursor.getString(22)?.let { query.database.dbOwnerAdapter.socialNetworkCapabilitiesAdapter.decode(it) },
      cursor.getString(23)?.let { query.database.dbOwnerAdapter.socialNetworkSettingsAdapter.decode(it) },
      cursor.getString(24)?.let { query.database.dbOwnerAdapter.websiteUrlsAdapter.decode(it) },
      cursor.getString(25)?.let { query.database.dbOwnerAdapter.availableLangsAdapter.decode(it) },
      cursor.getString(26),
      cursor.getString(27)?.let { query.database.dbOwnerAdapter.defaultHostsAdapter.decode(it) },
      cursor.getString(28)?.let { query.database.dbOwnerAdapter.hostsAdapter.decode(it) },
      cursor.getLong(29)?.let { it == 1L },
      cursor.getLong(30)?.let { it == 1L }
  )
}

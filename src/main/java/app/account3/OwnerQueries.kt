/*
 * Stores and reads owner records in the single SQLite table dbOwner through SQLDelight: wiping it,
 * inserting or replacing one row, and querying every row. Writes pass through bindOwner, which
 * turns list and object fields into strings with the adapters in dbOwnerAdapter; reads in
 * selectAllMapped turn them back with the same adapters. Columns are matched purely by position 0
 * to 29, so the SQL column list, the bind indexes and the cursor indexes must stay in the same
 * order. After each write, notifyQueries emits "dbOwner", so live queries registered on that
 * table, such as selectAll, are told to re-run.
 */
package app.account3

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import owner.model.DbAccountType as AccountType
import owner.model.DbCustomization as Customization
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting

/**
 * Inherits notifyQueries and transaction support from TransacterImpl; dbOwnerAdapter supplies the
 * string codecs for every non-primitive column and must encode and decode symmetrically, or a row
 * written here will not read back equal.
 */
public class OwnerQueries(
        driver: SqlDriver,
        private val dbOwnerAdapter: DbOwner.OwnerAdapters,
      ) : TransacterImpl(driver) {
  /**
   * Removes every row, binding no parameters (the trailing 0); the notification still fires when
   * the table was already empty, so observers re-query and see zero rows.
   */
  public fun deleteAll(): Unit {
    driver.execute(1_940_902_069, """DELETE
        |FROM dbOwner""".trimMargin(), 0)
    this.notifyQueries(1_940_902_069) { emit ->
      notifyDeleted(emit)
    }
  }

  /**
   * INSERT OR REPLACE means that if the new row clashes with an existing one on a uniqueness
   * constraint of dbOwner, SQLite drops the old row instead of failing; the trailing 30 is the
   * placeholder count and must equal the number of columns and of binds in bindOwner.
   */
  public fun insert(dbOwner: DbOwner): Unit {
    driver.execute(1_742_975_511,
        """
        |INSERT OR REPLACE INTO dbOwner (account_id, account_accountType, account_canAccessSA, account_email, account_isSuperAdmin, account_firstName, account_fullName, account_lastName, account_lang, account_profilePictureUrl, account_hasAcceptedTerms, account_socialNetworkAccessList, organization_id, organization_defaultInstanceId, organization_customization, organization_features, organization_hasTermsAndConditions, organization_mobileInstanceIds, organization_mobileSearchInstanceIds, organization_name, organization_slug, organization_socialNetworkCapabilities, organization_socialNetworkSettings, organization_websiteUrls, organization_availableLangs, organization_cellUrl, organization_defaultHosts, organization_hosts, admin_permissions_isSiteAdmin, admin_permissions_isCommunityAdmin)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 30) {
          // The binder lambda receives the prepared statement as its receiver, so this is the
          // statement that bindOwner fills at indexes 0 to 29.
          bindOwner(dbOwner, this)
        }
    // Runs only after execute returns, so listeners re-query against the already-written row; the
    // same identifier as the execute call links this notification to that statement.
    this.notifyQueries(1_742_975_511) { emit ->
      notifyInserted(emit)
    }
  }

  /**
   * Builds a full DbOwner from each row by forwarding the 30 mapped values in column order; the
   * lambda's parameter names need not match the mapper's declared names, since only position
   * counts.
   */
  public fun selectAll(): Query<DbOwner> = selectAllMapped { account_id, account_accountType,
      account_canAccessSA, account_email, account_isSuperAdmin, account_firstName, account_fullName,
      account_lastName, account_lang, account_profilePictureUrl, account_hasAcceptedTerms,
      account_socialNetworkAccessList, organization_id, organization_defaultInstanceId,
      organization_customization, organization_features, organization_hasTermsAndConditions,
      organization_mobileInstanceIds, organization_mobileSearchInstanceIds, organization_name,
      organization_slug, organization_socialNetworkCapabilities, organization_socialNetworkSettings,
      organization_websiteUrls, organization_availableLangs, organization_cellUrl,
      organization_defaultHosts, organization_hosts, admin_permissions_isSiteAdmin,
      admin_permissions_isCommunityAdmin ->
    DbOwner(
      account_id,
      account_accountType,
      account_canAccessSA,
      account_email,
      account_isSuperAdmin,
      account_firstName,
      account_fullName,
      account_lastName,
      account_lang,
      account_profilePictureUrl,
      account_hasAcceptedTerms,
      account_socialNetworkAccessList,
      organization_id,
      organization_defaultInstanceId,
      organization_customization,
      organization_features,
      organization_hasTermsAndConditions,
      organization_mobileInstanceIds,
      organization_mobileSearchInstanceIds,
      organization_name,
      organization_slug,
      organization_socialNetworkCapabilities,
      organization_socialNetworkSettings,
      organization_websiteUrls,
      organization_availableLangs,
      organization_cellUrl,
      organization_defaultHosts,
      organization_hosts,
      admin_permissions_isSiteAdmin,
      admin_permissions_isCommunityAdmin
    )
  }

  /**
   * Returns a Query registered on the table "dbOwner", so the notifications from insert and
   * deleteAll reach its listeners; the SQL runs only when the query is executed, and mapper is
   * called once per row. Columns read with !! (0, 2, 4, 10, 12, 16, 19) throw a
   * NullPointerException if the stored value is NULL, while adapter-backed columns stay null on
   * NULL and are decoded otherwise. For example, a NULL in column 14 gives a null customization
   * without calling organization_customizationAdapter, but a NULL in column 12 fails the read.
   */
  public fun <T : Any> selectAllMapped(mapper: (
    account_id: String,
    account_type: AccountType?,
    account_canAccessSA: Boolean,
    account_email: String?,
    account_isSuperAdmin: Boolean,
    account_firstName: String?,
    account_name: String?,
    account_lastName: String?,
    account_language: String?,
    account_pictureUrl: String?,
    account_hasAcceptedTerms: Boolean,
    account_socialNetworkAccessList: List<DbSocialNetworkAccess>?,
    organization_id: String,
    organization_defaultInstanceId: String?,
    organization_customization: Customization?,
    organization_features: List<DbOrganizationFeature>?,
    organization_hasTermsAndConditions: Boolean,
    organization_mobileInstanceIds: List<String>?,
    organization_mobileSearchInstanceIds: List<String>?,
    organization_name: String,
    organization_slug: String?,
    organization_socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
    organization_socialNetworkSettings: List<DbSocialNetworkSetting>?,
    organization_websiteUrls: List<String>?,
    organization_availableLangs: List<String>?,
    organization_cellUrl: String?,
    organization_defaultHosts: List<String>?,
    organization_hosts: List<String>?,
    admin_permissions_isSiteAdmin: Boolean?,
    admin_permissions_isCommunityAdmin: Boolean?,
  ) -> T): Query<T> = Query(583_635_908, arrayOf("dbOwner"), driver, "Owner.sq", "selectAll",
      """
      |SELECT *
      |FROM dbOwner
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { dbOwnerAdapter.account_accountTypeAdapter.decode(it) },
      cursor.getBoolean(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getBoolean(10)!!,
      cursor.getString(11)?.let { dbOwnerAdapter.account_socialNetworkAccessListAdapter.decode(it) },
      cursor.getString(12)!!,
      cursor.getString(13),
      cursor.getString(14)?.let { dbOwnerAdapter.organization_customizationAdapter.decode(it) },
      cursor.getString(15)?.let { dbOwnerAdapter.organization_featuresAdapter.decode(it) },
      cursor.getBoolean(16)!!,
      cursor.getString(17)?.let { dbOwnerAdapter.organization_mobileInstanceIdsAdapter.decode(it) },
      cursor.getString(18)?.let { dbOwnerAdapter.organization_mobileSearchInstanceIdsAdapter.decode(it) },
      cursor.getString(19)!!,
      cursor.getString(20),
      cursor.getString(21)?.let { dbOwnerAdapter.organization_socialNetworkCapabilitiesAdapter.decode(it) },
      cursor.getString(22)?.let { dbOwnerAdapter.organization_socialNetworkSettingsAdapter.decode(it) },
      cursor.getString(23)?.let { dbOwnerAdapter.organization_websiteUrlsAdapter.decode(it) },
      cursor.getString(24)?.let { dbOwnerAdapter.organization_availableLangsAdapter.decode(it) },
      cursor.getString(25),
      cursor.getString(26)?.let { dbOwnerAdapter.organization_defaultHostsAdapter.decode(it) },
      cursor.getString(27)?.let { dbOwnerAdapter.organization_hostsAdapter.decode(it) },
      cursor.getBoolean(28),
      cursor.getBoolean(29)
    )
  }

  /**
   * Writes each DbOwner field at the index of its column in the INSERT list; nullable fields bind
   * SQL NULL, and adapters run only on non-null values.
   */
  private fun bindOwner(dbOwner: DbOwner, statement: SqlPreparedStatement): Unit {
    statement.bindString(0, dbOwner.account_id)
    // A null account type binds NULL at index 1 and never reaches the adapter, which mirrors the
    // ?.let decode in selectAllMapped.
    statement.bindString(1, dbOwner.account_accountType?.let { dbOwnerAdapter.account_accountTypeAdapter.encode(it) })
    statement.bindBoolean(2, dbOwner.account_canAccessSA)
    statement.bindString(3, dbOwner.account_email)
    statement.bindBoolean(4, dbOwner.account_isSuperAdmin)
    statement.bindString(5, dbOwner.account_firstName)
    statement.bindString(6, dbOwner.account_fullName)
    statement.bindString(7, dbOwner.account_lastName)
    statement.bindString(8, dbOwner.account_lang)
    statement.bindString(9, dbOwner.account_profilePictureUrl)
    statement.bindBoolean(10, dbOwner.account_hasAcceptedTerms)
    // The access list is stored as one encoded string in a single column, not as separate rows, so
    // reading it back depends entirely on the matching decode at cursor index 11.
    statement.bindString(11, dbOwner.account_socialNetworkAccessList?.let {
        dbOwnerAdapter.account_socialNetworkAccessListAdapter.encode(it) })
    statement.bindString(12, dbOwner.organization_id)
    statement.bindString(13, dbOwner.organization_defaultInstanceId)
    statement.bindString(14, dbOwner.organization_customization?.let { dbOwnerAdapter.organization_customizationAdapter.encode(it) })
    statement.bindString(15, dbOwner.organization_features?.let { dbOwnerAdapter.organization_featuresAdapter.encode(it) })
    statement.bindBoolean(16, dbOwner.organization_hasTermsAndConditions)
    statement.bindString(17, dbOwner.organization_mobileInstanceIds?.let {
        dbOwnerAdapter.organization_mobileInstanceIdsAdapter.encode(it) })
    statement.bindString(18, dbOwner.organization_mobileSearchInstanceIds?.let {
        dbOwnerAdapter.organization_mobileSearchInstanceIdsAdapter.encode(it) })
    statement.bindString(19, dbOwner.organization_name)
    statement.bindString(20, dbOwner.organization_slug)
    statement.bindString(21, dbOwner.organization_socialNetworkCapabilities?.let {
        dbOwnerAdapter.organization_socialNetworkCapabilitiesAdapter.encode(it) })
    statement.bindString(22, dbOwner.organization_socialNetworkSettings?.let {
        dbOwnerAdapter.organization_socialNetworkSettingsAdapter.encode(it) })
    statement.bindString(23, dbOwner.organization_websiteUrls?.let { dbOwnerAdapter.organization_websiteUrlsAdapter.encode(it) })
    statement.bindString(24, dbOwner.organization_availableLangs?.let { dbOwnerAdapter.organization_availableLangsAdapter.encode(it) })
    statement.bindString(25, dbOwner.organization_cellUrl)
    statement.bindString(26, dbOwner.organization_defaultHosts?.let { dbOwnerAdapter.organization_defaultHostsAdapter.encode(it) })
    statement.bindString(27, dbOwner.organization_hosts?.let { dbOwnerAdapter.organization_hostsAdapter.encode(it) })
    // These two permissions are nullable booleans bound as they are, with no adapter, and read
    // back by getBoolean without !!, so NULL round-trips as null.
    statement.bindBoolean(28, dbOwner.admin_permissions_isSiteAdmin)
    statement.bindBoolean(29, dbOwner.admin_permissions_isCommunityAdmin)
  }

  /**
   * Emits only the table name; every query keyed on "dbOwner" is notified, whichever rows changed.
   */
  private fun notifyDeleted(emit: (String) -> Unit): Unit {
    emit("dbOwner")
  }

  /**
   * Same key as notifyDeleted, so observers cannot tell an insert from a delete and simply
   * re-query.
   */
  private fun notifyInserted(emit: (String) -> Unit): Unit {
    emit("dbOwner")
  }
}

/*
 * Defines the local SQLite schema for an owner row that joins account and organization fields,
 * plus a per-owner content-language table, and hands out the two query objects that work on them.
 * OwnerQueries extends TransacterImpl over one SqlDriver and builds an OwnerQueriesImpl and a
 * PreferredLanguageQueries once, passing each this object and the same driver. The nested Schema
 * builds the version-10 tables directly on a new database. On an older database it replays
 * numbered upgrade steps in ascending order until the layout matches what create() would have
 * built. The two KClass extensions return that Schema and construct new OwnerQueries instances.
 */
package app.database.owner

import app.account.Owner
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import app.owner.OwnerDatabase

/**
 * Entry object for the owner database: extends TransacterImpl on the given driver and keeps the
 * adapter passed in as a public property for the code that reads and writes dbOwner rows.
 */
class OwnerQueries(
    driver: SqlDriver,
    val dbOwnerAdapter: Owner.OwnerAdapter,
) : TransacterImpl(driver), OwnerDatabase {

    /**
     * Returns the single OwnerQueriesImpl built during construction, so every caller gets the same
     * instance rather than a new one per call.
     */
    override fun getOwner(): OwnerQueriesImpl = owner

    /**
     * Returns the single PreferredLanguageQueries built during construction; like getOwner, it
     * shares this object and its driver.
     */
    override fun getQueries(): PreferredLanguageQueries = queries

    /**
     * Built once from this object and the driver, so owner queries run on the same connection and
     * transacter as the rest of this class.
     */
    private val owner: OwnerQueriesImpl = OwnerQueriesImpl(this, driver)

    /**
     * Built the same way as owner, so language queries and owner queries share one driver and
     * transacter.
     */
    private val queries: PreferredLanguageQueries = PreferredLanguageQueries(this, driver)

    /**
     * Schema contract for the driver: a fresh database gets create(), and an existing one at a
     * lower version gets migrate() from its stored version up to the version below.
     */
    object Schema : SqlDriver.Schema {
        // Target version for both paths: create() must produce exactly the layout that migrate()
        // reaches from any older version, so adding a migration step means raising this number and
        // updating create() to match.
        override val version: Int
            get() = 10

        // Builds both tables at the current version in one go, with no migration steps involved;
        // each statement runs without a cache identifier and takes no bound parameters.
        override fun create(driver: SqlDriver) {
            // The dbOwner column order matches the end state of the migrations, with later
            // additions such as availableLangs, cellUrl, defaultHosts, hosts and the two
            // admin_permissions columns at the end. NOT NULL columns have no default here, so
            // every insert must supply them. UNIQUE ON CONFLICT REPLACE means an insert with an
            // existing account_id replaces that row, keeping at most one row per account.
            driver.execute(
                identifier = null,
                sql = """
                    |CREATE TABLE dbOwner (
                    |        account_id TEXT NOT NULL,
                    |        account_accountType TEXT,
                    |        account_canAccessSA INTEGER NOT NULL,
                    |        account_email TEXT,
                    |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                    |        account_isSuperAdmin INTEGER NOT NULL,
                    |        account_firstName TEXT,
                    |        account_fullName TEXT,
                    |        account_lastName TEXT,
                    |        account_lang TEXT,
                    |        account_profilePictureUrl TEXT,
                    |        account_hasAcceptedTerms INTEGER NOT NULL,
                    |        account_socialNetworkAccessList TEXT,
                    |        organization_id TEXT NOT NULL,
                    |        organization_defaultInstanceId TEXT,
                    |        organization_customization TEXT,
                    |        organization_features TEXT,
                    |        organization_hasTermsAndConditions INTEGER NOT NULL,
                    |        organization_mobileInstanceIds TEXT,
                    |        organization_mobileSearchInstanceIds TEXT,
                    |        organization_name TEXT NOT NULL,
                    |        organization_slug TEXT,
                    |        organization_socialNetworkCapabilities TEXT,
                    |        organization_socialNetworkSettings TEXT,
                    |        organization_websiteUrls TEXT,
                    |        organization_availableLangs TEXT,
                    |        organization_cellUrl TEXT,
                    |        organization_defaultHosts TEXT,
                    |        organization_hosts TEXT,
                    |        admin_permissions_isSiteAdmin INTEGER,
                    |        admin_permissions_isCommunityAdmin INTEGER,
                    |
                    |    UNIQUE (account_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(),
                parameters = 0,
            )
            // One row per owner_id: inserting a second language for the same owner_id replaces the
            // first because of ON CONFLICT REPLACE.
            driver.execute(
                identifier = null,
                sql = """
                    |CREATE TABLE dbPreferredLanguage (
                    |        owner_id TEXT NOT NULL,
                    |        content_lang TEXT NOT NULL,
                    |
                    |    UNIQUE (owner_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(),
                parameters = 0,
            )
        }

        // Runs every schema step whose version lies between oldVersion and newVersion.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int,
        ) {
            // Each block moves the schema up by exactly one version, from k to k+1, and expects
            // the layout the previous block left behind. For example, oldVersion 6 and newVersion
            // 10 run the blocks for k = 6, 7, 8 and 9: they create dbPreferredLanguage, then add
            // availableLangs, then cellUrl, defaultHosts and hosts, then the two admin_permissions
            // columns. Version 1 to 2 adds a NOT NULL column by rebuilding the table.
            if (oldVersion <= 1 && newVersion > 1) {
                // Renaming first frees the name dbOwner for the new table while the old rows stay
                // readable under dbOwner_old.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // The column is added to the old table with DEFAULT 1, so every existing row gets
                // the value 1. The new table declares this column NOT NULL without a default, so
                // the copy needs a non-null source value for each row.
                driver.execute(
                    null, """
                |ALTER TABLE dbOwner_old
                |    ADD account_isMobileNotificationEnabled INTEGER NOT NULL DEFAULT 1
            """.trimMargin(), 0
                )
                // This intermediate layout still has account_socialPermissions and
                // organization_mobileGoogleAnalyticsId; later steps remove both, so it differs
                // from the create() layout.
                driver.execute(
                    null, """
                |CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_mobileGoogleAnalyticsId TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0
                )
                // The copy names its columns on both sides, so matching is by name rather than by
                // position. The unique account_id from the old table means ON CONFLICT REPLACE
                // never fires during this copy.
                driver.execute(
                    null, """
                |INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_mobileGoogleAnalyticsId,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_mobileGoogleAnalyticsId,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings
                |  FROM dbOwner_old
            """.trimMargin(), 0
                )
                // Dropping the renamed table finishes the rebuild; after this only dbOwner
                // remains, in the new layout.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // A nullable TEXT column can be added in place with ALTER TABLE, with no rebuild:
            // existing rows read NULL, and the column lands at the end of the table.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD organization_websiteUrls TEXT
                """.trimMargin(), 0
                )
            }
            // Same rename, add and copy pattern as version 1: account_isSuperAdmin is NOT NULL in
            // the new table, so old rows first get DEFAULT 0 on the renamed table.
            if (oldVersion <= 3 && newVersion > 3) {
                // Renaming first frees the name dbOwner for the new table, as in the version 1
                // step.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // Existing rows get 0 here, which the copy below carries into the NOT NULL column
                // of the new table.
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner_old
                    |    ADD account_isSuperAdmin INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0
                )
                // Places account_isSuperAdmin right after account_isMobileNotificationEnabled and
                // keeps organization_websiteUrls, added at the end in the version 2 step, as the
                // last column.
                driver.execute(
                    null, """
                |CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_mobileGoogleAnalyticsId TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0
                )
                // Copies every column by name, including the new account_isSuperAdmin value taken
                // from the default filled in above.
                driver.execute(
                    null, """
                |INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_mobileGoogleAnalyticsId,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_mobileGoogleAnalyticsId,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
            """.trimMargin(), 0
                )
                // Removes the renamed source table once its rows are in the rebuilt dbOwner.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Rebuilds dbOwner without organization_mobileGoogleAnalyticsId. The copy below leaves
            // that column out, so its stored values are discarded when the old table is dropped.
            if (oldVersion <= 4 && newVersion > 4) {
                // Frees the name dbOwner so the reduced layout can be created under it.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // Identical to the version 4 layout apart from the missing
                // organization_mobileGoogleAnalyticsId column.
                driver.execute(
                    null, """
                |CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0
                )
                // The column list leaves out organization_mobileGoogleAnalyticsId on both sides,
                // which is what drops that data.
                driver.execute(
                    null, """
                |INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
            """.trimMargin(), 0
                )
                // After this drop nothing remains of organization_mobileGoogleAnalyticsId.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Turns the text field account_socialPermissions into the integer account_canAccessSA,
            // then rebuilds the table without the text field. The flag must be computed before the
            // rebuild, because the copy drops the source column.
            if (oldVersion <= 5 && newVersion > 5) {
                // Keeps the old rows, including account_socialPermissions, readable under
                // dbOwner_old until the UPDATE below has used them.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // Every existing row starts at 0, so rows that the UPDATE below does not match
                // keep 0 in the NOT NULL column.
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner_old
                    |    ADD account_canAccessSA INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0
                )
                // Sets 1 only where the permissions text contains the token; the percent signs
                // allow any text before or after it. A row whose permissions are NULL does not
                // match, because LIKE on NULL is not true, so it keeps 0.
                driver.execute(
                    null,
                    "UPDATE dbOwner_old SET account_canAccessSA = 1 WHERE account_socialPermissions LIKE \"%CAN_ACCESS_SOCIAL_ADVOCACY_BASIC_FEATURES%\"",
                    0
                )
                // Inserts account_canAccessSA after account_accountType and has no
                // account_socialPermissions; from here on the layout matches create() up to
                // organization_websiteUrls.
                driver.execute(
                    null, """
                |CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_canAccessSA INTEGER NOT NULL,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0
                )
                // Copies account_canAccessSA computed above and leaves out
                // account_socialPermissions, whose text is discarded once dbOwner_old is dropped.
                driver.execute(
                    null, """
                |INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_canAccessSA,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_canAccessSA,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
            """.trimMargin(), 0
                )
                // Drops the old table and, with it, the last copy of account_socialPermissions.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Creates the language table with the same definition create() uses, so new and
            // upgraded databases end up with the same table.
            if (oldVersion <= 6 && newVersion > 6) {
                driver.execute(
                    null, """
                |CREATE TABLE dbPreferredLanguage (
                |        owner_id TEXT NOT NULL,
                |        content_lang TEXT NOT NULL,
                |
                |    UNIQUE (owner_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0
                )
            }
            // A nullable column added in place; existing rows read NULL and the column goes after
            // organization_websiteUrls, which matches create().
            if (oldVersion <= 7 && newVersion > 7) {
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD organization_availableLangs TEXT
                """.trimMargin(), 0
                )
            }
            // Adds three nullable columns in place, in the same order create() lists them;
            // existing rows read NULL for all three.
            if (oldVersion <= 8 && newVersion > 8) {
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD organization_cellUrl TEXT
                """.trimMargin(), 0
                )
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD organization_defaultHosts TEXT
                """.trimMargin(), 0
                )
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD organization_hosts TEXT
                """.trimMargin(), 0
                )
            }
            // The two admin_permissions columns are nullable INTEGER with no default, so rows from
            // before this step read NULL rather than 0.
            if (oldVersion <= 9 && newVersion > 9) {
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD admin_permissions_isSiteAdmin INTEGER
                """.trimMargin(), 0
                )
                driver.execute(
                    null, """
                    |ALTER TABLE dbOwner
                    |    ADD admin_permissions_isCommunityAdmin INTEGER
                """.trimMargin(), 0
                )
            }
        }
    }
}

/**
 * Extension on the OwnerDatabase class reference, called as OwnerDatabase::class.getOwnerSchema();
 * each call returns the same Schema object.
 */
internal fun KClass<OwnerDatabase>.getOwnerSchema(): SqlDriver.Schema {
    return OwnerQueries.Schema
}

/**
 * Builds a new OwnerQueries on each call, so every call gets its own pair of query objects bound
 * to the given driver.
 */
internal fun KClass<OwnerDatabase>.newOwnerQueries(
    driver: SqlDriver,
    dbOwnerAdapter: Owner.OwnerAdapter,
): OwnerDatabase {
    return OwnerQueries(driver, dbOwnerAdapter)
}

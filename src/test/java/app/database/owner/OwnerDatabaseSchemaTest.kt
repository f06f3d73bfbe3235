/*
 * Builds a version-1 owner.db by hand with raw SQL, then opens it with createAndroidDriver so the
 * upgrade steps run. The result is compared, table by table, with a fresh database created from
 * OwnerDatabase.Schema under another file name. Finally the owner row written at version 1 is read
 * back through OwnerRepository to show that the data survives the upgrade.
 */
package app.database.owner

import android.database.sqlite.SQLiteDatabase
import app.account.OwnerRepository
import app.helpers.UnconfinedDispatchers
import app.owner.OwnerDatabase
import app.owner.createAndroidDriver
import app.owner.createDatabase
import app.scheduler.TaskScheduler
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The owner database's schema: a database of the first version, upgraded through every step to
 * the current one, ends with the tables of a new database and keeps its owner.
 */
@RunWith(RobolectricTestRunner::class)
class OwnerDatabaseSchemaTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aFirstVersionDatabaseUpgradedThroughEveryStepMatchesANewOneAndKeepsItsOwner() {
        // The file must sit where createAndroidDriver looks, so its directory is created first.
        // use closes the handle before the driver opens the file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("owner.db").apply { parentFile?.mkdirs() }, null).use {
            // The version-1 layout has five NOT NULL columns: account_id,
            // account_hasAcceptedTerms, organization_id, organization_hasTermsAndConditions and
            // organization_name. The insert below fills each of them.
            it.execSQL(
                "CREATE TABLE dbOwner (account_id TEXT NOT NULL, account_accountType TEXT, account_email TEXT, " +
                    "account_firstName TEXT, account_fullName TEXT, account_lastName TEXT, account_lang TEXT, " +
                    "account_profilePictureUrl TEXT, account_hasAcceptedTerms INTEGER NOT NULL, account_socialPermissions TEXT, " +
                    "account_socialNetworkAccessList TEXT, organization_id TEXT NOT NULL, organization_defaultInstanceId TEXT, " +
                    "organization_customization TEXT, organization_features TEXT, organization_hasTermsAndConditions INTEGER NOT NULL, " +
                    "organization_mobileInstanceIds TEXT, organization_mobileSearchInstanceIds TEXT, " +
                    "organization_mobileGoogleAnalyticsId TEXT, organization_name TEXT NOT NULL, organization_slug TEXT, " +
                    "organization_socialNetworkCapabilities TEXT, organization_socialNetworkSettings TEXT, " +
                    "UNIQUE (account_id) ON CONFLICT REPLACE)"
            )
            it.execSQL(
                "INSERT INTO dbOwner (account_id, account_email, account_hasAcceptedTerms, organization_id, " +
                    "organization_hasTermsAndConditions, organization_name) VALUES ('a1', 'ada@example.org', 1, 'o1', 0, 'Org One')"
            )
            // Setting user_version to 1 makes the open helper treat the file as an old database
            // and upgrade it instead of creating the schema.
            it.version = 1
        }

        val upgraded = createAndroidDriver(context)
        // A separate file keeps the fresh schema apart from the upgraded one.
        val fresh = AndroidSqliteDriver(OwnerDatabase.Schema, context, "owner-new.db")

        assertEquals(columns(fresh, "dbOwner"), columns(upgraded, "dbOwner"))
        // The version-1 file has no dbPreferredLanguage table, so this table must be created by an
        // upgrade step.
        assertEquals(columns(fresh, "dbPreferredLanguage"), columns(upgraded, "dbPreferredLanguage"))
        // The scheduler runs each command at once on the calling thread. !! fails the test if no
        // owner is found.
        val owner = OwnerRepository(UnconfinedDispatchers, createDatabase(upgraded), object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
        }).getOwner()!!
        assertEquals(listOf("a1", "ada@example.org", "o1", "Org One"),
            listOf(owner.currentAccount.id, owner.currentAccount.email, owner.organizationInfo.id, owner.organizationInfo.name))
        // The version-1 table has no column for this flag, so the true read here is not a value
        // the test wrote.
        assertEquals(true, owner.currentAccount.isMobileNotificationEnabled)
    }

    /** Each column of the table with its type and whether it may be null, in name order. */
    private fun columns(driver: SqlDriver, table: String): List<String> {
        val columns = mutableListOf<String>()
        driver.executeQuery(null, "PRAGMA table_info($table)", 0).use { cursor ->
            while (cursor.next()) columns += "${cursor.getString(1)} ${cursor.getString(2)} ${cursor.getLong(3)}"
        }
        // Sorting by name makes the comparison ignore column order, which can differ between a
        // created table and an altered one.
        return columns.sorted()
    }
}

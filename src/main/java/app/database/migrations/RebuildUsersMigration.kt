/*
 * Rebuilds Users with a new definition by renaming the old table aside, creating the new one,
 * copying ten columns and dropping the old copy. Columns not named in the copy are lost. It
 * returns a snapshot that asks for triggers as well as the defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Recreates the Users table and copies its rows over
internal class RebuildUsersMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        // This rename must come first, so that CREATE TABLE can reuse the Users name. It fails if
        // tmp_Users already exists.
        execSQL("ALTER TABLE Users RENAME TO tmp_Users")
        execSQL(
            "CREATE TABLE Users (user_id TEXT NOT NULL, user_account_type TEXT, user_customer_id TEXT REFERENCES Customers (customer_id), user_email TEXT, user_first_name TEXT, user_full_name TEXT, user_google_profile TEXT, user_lang TEXT, user_last_name TEXT, user_setting_is_mobile_notification_enabled INTEGER, UNIQUE (user_id) ON CONFLICT REPLACE)",
        )
        // Both lists name the same ten columns in the same order, so values land by position. An
        // old row with a NULL user_id breaks NOT NULL and stops the copy, and duplicate user_ids
        // keep only the last row copied.
        execSQL(
            "INSERT INTO Users (user_id, user_account_type, user_customer_id, user_email, user_first_name, user_full_name, user_google_profile, user_lang, user_last_name, user_setting_is_mobile_notification_enabled) SELECT user_id, user_account_type, user_customer_id, user_email, user_first_name, user_full_name, user_google_profile, user_lang, user_last_name, user_setting_is_mobile_notification_enabled FROM tmp_Users",
        )
        // Dropped only after the copy, because the old rows live only in tmp_Users until then.
        execSQL("DROP TABLE tmp_Users")
        // withTriggers is requested here, unlike the Posts rebuild, which uses defaults alone.
        SchemaSnapshot.builder()
            .withDefaults()
            .withTriggers()
            .build()
    }
}

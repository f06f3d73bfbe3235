/*
 * Adds nullable user_social_network_access and user_social_roles TEXT columns to Users; the run
 * block's last expression, NO_REQUIREMENTS, is returned.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class UsersSocialMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {

        execSQL("ALTER TABLE Users ADD COLUMN user_social_network_access TEXT")
        execSQL("ALTER TABLE Users ADD COLUMN user_social_roles TEXT")

        SchemaSnapshot.NO_REQUIREMENTS
    }
}

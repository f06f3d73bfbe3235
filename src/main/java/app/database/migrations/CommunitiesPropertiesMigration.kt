/*
 * Adds a nullable community_properties TEXT column to Communities and reports no requirements.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CommunitiesPropertiesMigration(database: SQLiteDatabase) : SchemaPlan(database) {
    override fun migrate() = database.run {

        execSQL("ALTER TABLE Communities ADD COLUMN community_properties TEXT")

        // The run block's last expression is what migrate returns.
        SchemaSnapshot.NO_REQUIREMENTS
    }
}

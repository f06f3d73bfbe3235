/*
 * Runs one ALTER TABLE on Communities and returns a snapshot built without calling withDefaults,
 * so only the builder's initial state is reported.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a privacy column
internal class AddCommunityPrivacyMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with (database()) {
        execSQL("ALTER TABLE Communities ADD COLUMN community_privacy TEXT")
        SchemaSnapshot.builder().build()
    }
}

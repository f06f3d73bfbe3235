/*
 * Runs one ALTER TABLE giving Posts a TEXT URL column, NULL for stored rows, then returns a
 * snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable URL column
internal class AddPostUrlMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Posts ADD COLUMN post_url TEXT")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

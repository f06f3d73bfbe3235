/*
 * Runs one ALTER TABLE giving Posts a TEXT tags column, NULL for stored rows, then returns a
 * snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable tags column
internal class AddPostTagsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Posts ADD COLUMN post_tags TEXT")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

/*
 * Runs one ALTER TABLE that gives Medias a TEXT provider column, NULL for stored rows, then
 * returns a snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a new nullable column
internal class AddMediaProviderMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Medias ADD COLUMN media_provider TEXT")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

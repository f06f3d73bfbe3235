/*
 * Adds the content_type and content_url TEXT columns to Contents, in that order, then returns a
 * default-built snapshot.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds two new nullable columns
internal class AddContentTypeAndUrlMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = run {
        with(database()) {
            execSQL("ALTER TABLE Contents ADD COLUMN content_type TEXT ")
            execSQL("ALTER TABLE Contents ADD COLUMN content_url TEXT ")
        }
        // The snapshot is built only after both ALTER statements have run, so an exception from
        // either one means no snapshot is returned.
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

/*
 * Creates the WidgetMandatoryRead table and returns a default-built snapshot. It has no IF NOT
 * EXISTS, so running it when the table is already there fails.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a new table
internal class CreateWidgetMandatoryReadMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        // The ON CONFLICT REPLACE clause on content id means a second insert for the same id
        // replaces the first row instead of adding one.
        execSQL(
            "CREATE TABLE WidgetMandatoryRead(widget_mandatory_read_content_id TEXT NOT NULL, widget_mandatory_read_confirmed_at INTEGER,UNIQUE (widget_mandatory_read_content_id) ON CONFLICT REPLACE)"
        )
        SchemaSnapshot.builder().withDefaults().build()
    }
}

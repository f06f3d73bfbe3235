/*
 * Creates the WidgetVideo table with one row per video id and returns a default-built snapshot.
 * Inserting an existing id replaces that row because of ON CONFLICT REPLACE.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a new table
internal class CreateWidgetVideoMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with (database()) {
        execSQL("CREATE TABLE WidgetVideo(widget_video_id TEXT NOT NULL, widget_video_localized_data TEXT, UNIQUE (widget_video_id) ON CONFLICT REPLACE)")
        SchemaSnapshot.builder().withDefaults().build()
    }
}

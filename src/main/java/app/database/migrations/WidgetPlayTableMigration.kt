/*
 * Creates the WidgetPlay table and returns a snapshot that requires a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class WidgetPlayTableMigration(database: SQLiteDatabase) : SchemaPlan(database) {
    override fun migrate() = database.run {
        // The unique rule covers widget_play_id alone, so a second row with the same id replaces
        // the first even under another content id.
        execSQL("CREATE TABLE WidgetPlay(widget_play_id TEXT NOT NULL, widget_play_content_id TEXT NOT NULL, widget_play_data TEXT, UNIQUE (widget_play_id) ON CONFLICT REPLACE)")

        SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

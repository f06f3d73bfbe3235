/*
 * Creates the WidgetIframe table and returns a snapshot that requires a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class WidgetIframeTableMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {
        // The unique rule covers widget_iframe_id alone, so a second row with the same id replaces
        // the first even under another content id.
        execSQL("CREATE TABLE WidgetIframe(widget_iframe_id TEXT NOT NULL, widget_iframe_content_id TEXT NOT NULL, widget_iframe_data TEXT, UNIQUE (widget_iframe_id) ON CONFLICT REPLACE)")

        SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

/*
 * Rebuilds ContentWidgets by renaming the old table aside, creating the new definition under the
 * original name, copying the six listed columns across and dropping the old copy; any other old
 * columns are lost, and a resync is required afterwards.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class ContentWidgetsRebuildMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        database.run {
            execSQL("ALTER TABLE ContentWidgets RENAME TO tmp_ContentWidgets")

            // Old rows that repeat a (content_widget_id, content_widget_content_id) pair collapse
            // to the last one copied, because of ON CONFLICT REPLACE; a NULL id or type fails the
            // NOT NULL checks.
            execSQL("CREATE TABLE ContentWidgets (content_widget_id TEXT NOT NULL, content_widget_content_id TEXT REFERENCES Contents (content_id), content_widget_position INTEGER, content_widget_specific_data TEXT, content_widget_title TEXT, content_widget_type TEXT NOT NULL, UNIQUE (content_widget_id, content_widget_content_id) ON CONFLICT REPLACE)")

            execSQL("INSERT INTO ContentWidgets (content_widget_id, content_widget_content_id, content_widget_position, content_widget_specific_data, content_widget_title, content_widget_type)" +
                "SELECT content_widget_id, content_widget_content_id, content_widget_position, content_widget_specific_data, content_widget_title, content_widget_type FROM tmp_ContentWidgets")

            execSQL("DROP TABLE tmp_ContentWidgets")
        }

        return SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

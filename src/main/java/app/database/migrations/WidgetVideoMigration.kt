/*
 * Rebuilds WidgetVideo so that each video row is keyed by widget id and content id together. A
 * view joins ContentWidgets to its item rows and to the old WidgetVideo, and the matching rows are
 * copied into tmp_WidgetVideo. The old table and the view are then dropped before the new table
 * takes the original name. A resync is required afterwards.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class WidgetVideoMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        // Inside the view, the alias tmp_WidgetVideo names the old WidgetVideo table, not the new
        // table of the same name, and the content id is taken from ContentWidgets. The item join
        // can repeat a widget, and the repeats collapse under the (id, content id) replace rule:
        // video widget v1 in content c1 with three items gives three view rows but one stored row.
        // Video rows whose id matches no ContentWidgets row are not carried over.
        database.run {
            // Create the new table
            execSQL("CREATE TABLE tmp_WidgetVideo (widget_video_id TEXT NOT NULL, widget_video_content_id TEXT NOT NULL, widget_video_localized_data TEXT, UNIQUE (widget_video_id, widget_video_content_id) ON CONFLICT REPLACE)")

            // Create view that will retrieve data from both tables
            execSQL("CREATE VIEW tmp_WidgetView AS SELECT ContentWidgets.content_widget_id, ContentWidgets.content_widget_content_id, ContentWidgets.content_widget_position, ContentWidgets.content_widget_specific_data, ContentWidgets.content_widget_title, ContentWidgets.content_widget_type, content_widget_widget_item__widget_item_id AS content_widget_item_id, content_widget_widget_item__position AS content_widget_item_position, tmp_WidgetVideo.widget_video_id AS content_widget_item_video_id, tmp_WidgetVideo.widget_video_localized_data AS content_widget_item_video_localized_data FROM ContentWidgets LEFT JOIN ContentWidgets_WidgetItem ON content_widget_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_id AND content_widget_content_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_content_id LEFT JOIN WidgetVideo AS tmp_WidgetVideo ON content_widget_id = tmp_WidgetVideo.widget_video_id ORDER BY content_widget_position, content_widget_widget_item__position")

            // Insert data from old table
            execSQL("INSERT INTO tmp_WidgetVideo (widget_video_id, widget_video_content_id, widget_video_localized_data) SELECT content_widget_id, content_widget_content_id, content_widget_item_video_localized_data FROM tmp_WidgetView WHERE content_widget_item_video_id IS NOT NULL")

            // DROP old table
            execSQL("DROP TABLE WidgetVideo")

            // DROP view
            execSQL("DROP VIEW IF EXISTS tmp_WidgetView")

            // Rename new table
            execSQL("ALTER TABLE tmp_WidgetVideo RENAME TO WidgetVideo")
        }

        return SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

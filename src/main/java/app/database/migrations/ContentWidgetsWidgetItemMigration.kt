/*
 * Rebuilds the ContentWidgets_WidgetItem joining table with an extra content id column taken from
 * ContentWidgets. A view joins each widget to its old item rows, and the item rows are copied from
 * the view into a tmp_ table. The old table and the view are then dropped, which frees the
 * original name so the tmp_ table can be renamed to it. A resync is required afterwards.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class ContentWidgetsWidgetItemMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        // Because the view joins on widget id alone, an item row is copied once for every
        // ContentWidgets row sharing that id: widget w1 under contents c1 and c2 with items i1 and
        // i2 yields four rows. Widgets with no items give a NULL item id and are skipped. Items
        // whose widget has no ContentWidgets row are not carried over.
        database.run {
            // Create the new joining table
            execSQL("CREATE TABLE tmp_ContentWidgets_WidgetItem (content_widget_widget_item__content_widget_id TEXT NOT NULL REFERENCES ContentWidgets (content_widget_id), content_widget_widget_item__content_widget_content_id TEXT NOT NULL REFERENCES ContentWidgets (content_widget_content_id), content_widget_widget_item__position INTEGER, content_widget_widget_item__widget_item_id TEXT NOT NULL, UNIQUE (content_widget_widget_item__content_widget_id, content_widget_widget_item__content_widget_content_id, content_widget_widget_item__widget_item_id) ON CONFLICT REPLACE)")

            // Create view that will retrieve data from both tables
            execSQL("CREATE VIEW tmp_WidgetView AS SELECT ContentWidgets.content_widget_id, ContentWidgets.content_widget_content_id, ContentWidgets.content_widget_position, ContentWidgets.content_widget_specific_data, ContentWidgets.content_widget_title, ContentWidgets.content_widget_type, content_widget_widget_item__widget_item_id AS content_widget_item_id, content_widget_widget_item__position AS content_widget_item_position FROM ContentWidgets LEFT JOIN ContentWidgets_WidgetItem ON content_widget_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_id ORDER BY content_widget_position, content_widget_widget_item__position")

            // Insert data from old table
            execSQL("INSERT INTO tmp_ContentWidgets_WidgetItem (content_widget_widget_item__content_widget_id, content_widget_widget_item__content_widget_content_id, content_widget_widget_item__position, content_widget_widget_item__widget_item_id) SELECT content_widget_id, content_widget_content_id, content_widget_item_position, content_widget_item_id FROM tmp_WidgetView WHERE content_widget_item_id IS NOT NULL")

            // DROP old table
            execSQL("DROP TABLE ContentWidgets_WidgetItem")

            // DROP view
            execSQL("DROP VIEW IF EXISTS tmp_WidgetView")

            // Rename new table
            execSQL("ALTER TABLE tmp_ContentWidgets_WidgetItem RENAME TO ContentWidgets_WidgetItem")
        }

        return SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

/*
 * Creates ContentWidgets, keyed by widget id and optionally tied to a content, plus a join table
 * that pairs a widget id with item ids, then returns a snapshot built with schemaChanged() and
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateContentWidgetTables extends SchemaPlan {
  CreateContentWidgetTables(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Only content_widget_id and content_widget_type are NOT NULL, so a widget can exist with no
    // content, title or specific data.
    db.execSQL("CREATE TABLE ContentWidgets ("
        + "content_widget_id TEXT NOT NULL, "
        + "content_widget_content_id TEXT REFERENCES Contents (content_id), "
        + "content_widget_specific_data TEXT, "
        + "content_widget_title TEXT, "
        + "content_widget_type TEXT NOT NULL, "
        + "UNIQUE (content_widget_id) ON CONFLICT REPLACE)");
    // Each widget-item pair is stored once, and re-inserting it replaces the row. The position
    // column for this table is added by AddContentWidgetPositionColumns.
    db.execSQL("CREATE TABLE ContentWidgets_WidgetItem ("
        + "content_widget_widget_item__content_widget_id TEXT NOT NULL REFERENCES ContentWidgets (content_widget_id), "
        + "content_widget_widget_item__widget_item_id TEXT NOT NULL, "
        + "UNIQUE (content_widget_widget_item__content_widget_id, content_widget_widget_item__widget_item_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

/*
 * Adds an INTEGER position column to ContentWidgets and another to ContentWidgets_WidgetItem,
 * returning a snapshot built with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddContentWidgetPositionColumns extends SchemaPlan {
  AddContentWidgetPositionColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Both position columns start as NULL for existing rows, so any ordering that reads them has
    // to cope with NULL until fresh data arrives.
    db.execSQL("ALTER TABLE ContentWidgets ADD COLUMN content_widget_position INTEGER");
    db.execSQL("ALTER TABLE ContentWidgets_WidgetItem ADD COLUMN content_widget_widget_item__position INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

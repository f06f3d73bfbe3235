/*
 * Adds three nullable INTEGER permission columns to Posts and returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddPostPermissionColumns extends SchemaPlan {
  AddPostPermissionColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Each column is added in its own statement and is NULL for posts already stored.
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_delete INTEGER");
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_edit INTEGER");
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_pin INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

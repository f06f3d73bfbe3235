/*
 * Adds a nullable INTEGER post_version column to Posts and returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddPostVersionColumn extends SchemaPlan {
  AddPostVersionColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Existing posts get NULL as their version.
    getDatabase().execSQL("ALTER TABLE Posts ADD COLUMN post_version INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

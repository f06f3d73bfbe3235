/*
 * Adds a TEXT column to Communities and a TEXT column to Posts in one step, returning a snapshot
 * built with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommunityPostStatusColumns extends SchemaPlan {
  AddCommunityPostStatusColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    db.execSQL("ALTER TABLE Communities ADD COLUMN community_post_statuses TEXT");
    // Existing posts get NULL for post_status_id, since no default is declared.
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_status_id TEXT");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

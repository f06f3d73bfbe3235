/*
 * Adds a sync_insert_state column to Comments that can never hold NULL, and returns a snapshot
 * built with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommentSyncInsertStateColumn extends SchemaPlan {
  AddCommentSyncInsertStateColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is given, so the
    // concatenated 0 is required and becomes the value of every existing row.
    getDatabase().execSQL("ALTER TABLE Comments ADD COLUMN sync_insert_state INTEGER NOT NULL DEFAULT " + 0);

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

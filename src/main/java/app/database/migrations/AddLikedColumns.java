/*
 * Adds a nullable INTEGER liked flag to both Comments and Contents and returns a snapshot built
 * with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddLikedColumns extends SchemaPlan {
  AddLikedColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Rows already present in either table get NULL for the flag, not 0.
    db.execSQL("ALTER TABLE Comments ADD COLUMN comment_is_liked INTEGER");
    db.execSQL("ALTER TABLE Contents ADD COLUMN content_is_liked INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

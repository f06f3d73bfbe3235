/*
 * Adds a nullable INTEGER comment_version column to Comments and returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommentVersionColumn extends SchemaPlan {
  AddCommentVersionColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Rows already stored get NULL here, because the column has no default.
    getDatabase().execSQL("ALTER TABLE Comments ADD COLUMN comment_version INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

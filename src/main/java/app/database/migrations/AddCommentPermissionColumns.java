/*
 * Adds two nullable INTEGER columns to Comments and returns a SchemaSnapshot built with
 * dataChanged() only.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommentPermissionColumns extends SchemaPlan {
  AddCommentPermissionColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Neither column has a default, so every existing comment row reads NULL in both until it is
    // rewritten.
    db.execSQL("ALTER TABLE Comments ADD COLUMN comment_can_edit INTEGER");
    db.execSQL("ALTER TABLE Comments ADD COLUMN comment_can_hide INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

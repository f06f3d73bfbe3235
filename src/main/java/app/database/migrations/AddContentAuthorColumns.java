/*
 * Adds an author reference and a template column to Contents, returning a snapshot built with both
 * schemaChanged() and dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddContentAuthorColumns extends SchemaPlan {
  AddContentAuthorColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // SQLite permits a REFERENCES clause in ADD COLUMN only when the column's default is NULL,
    // which holds here since no default is given.
    db.execSQL("ALTER TABLE Contents ADD COLUMN content_author_id TEXT REFERENCES Users (user_id)");
    db.execSQL("ALTER TABLE Contents ADD COLUMN content_template TEXT");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

/*
 * Adds a nullable writer reference column to Contents and returns a snapshot built with
 * schemaChanged() and dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddContentWriterColumn extends SchemaPlan {
  AddContentWriterColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // The column has no default, which SQLite requires for an added column that carries a
    // REFERENCES clause.
    getDatabase().execSQL("ALTER TABLE Contents ADD COLUMN content_writer_id TEXT REFERENCES Users (user_id)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

/*
 * Adds a nullable TEXT content_link column to Contents and returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddContentLinkColumn extends SchemaPlan {
  AddContentLinkColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Existing content rows get NULL as their link.
    getDatabase().execSQL("ALTER TABLE Contents ADD COLUMN content_link TEXT");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

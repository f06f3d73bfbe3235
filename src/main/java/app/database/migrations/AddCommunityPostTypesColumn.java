/*
 * Adds a nullable TEXT community_post_types column to Communities and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommunityPostTypesColumn extends SchemaPlan {
  AddCommunityPostTypesColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Existing community rows start with NULL in this column.
    getDatabase().execSQL("ALTER TABLE Communities ADD COLUMN community_post_types TEXT");

    return SchemaSnapshot.NONE;
  }
}

/*
 * Adds a nullable TEXT user_lang column to Users and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddUserLangColumn extends SchemaPlan {
  AddUserLangColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Users already stored read NULL for their language.
    db.execSQL("ALTER TABLE Users ADD COLUMN user_lang TEXT");

    return SchemaSnapshot.NONE;
  }
}

/*
 * Adds a nullable TEXT user_api_profile column to Users and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddUserApiProfileColumn extends SchemaPlan {
  AddUserApiProfileColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // RebuildUsersTable copies this column into user_google_profile.
    getDatabase().execSQL("ALTER TABLE Users ADD COLUMN user_api_profile TEXT");

    return SchemaSnapshot.NONE;
  }
}

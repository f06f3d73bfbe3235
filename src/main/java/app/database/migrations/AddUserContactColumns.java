/*
 * Adds three nullable TEXT contact columns to Users and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddUserContactColumns extends SchemaPlan {
  AddUserContactColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Each statement adds one column, and existing users get NULL for the email and both names.
    db.execSQL("ALTER TABLE Users ADD COLUMN user_email TEXT");
    db.execSQL("ALTER TABLE Users ADD COLUMN user_first_name TEXT");
    db.execSQL("ALTER TABLE Users ADD COLUMN user_last_name TEXT");

    return SchemaSnapshot.NONE;
  }
}

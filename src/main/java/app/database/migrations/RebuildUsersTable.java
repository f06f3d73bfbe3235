/*
 * Rebuilds Users through rename, create, copy and drop. Along the way the profile column gets its
 * new name and user_customer_id gets a reference to Customers. It returns a snapshot built with
 * schemaChanged() and dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class RebuildUsersTable extends SchemaPlan {
  RebuildUsersTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    db.execSQL("ALTER TABLE Users RENAME TO tmp_Users");
    // In the new table user_customer_id references Customers (customer_id), and the profile column
    // is named user_google_profile.
    db.execSQL("CREATE TABLE Users (" +
        "user_id TEXT NOT NULL, " +
        "user_customer_id TEXT REFERENCES Customers (customer_id), " +
        "user_email TEXT, " +
        "user_first_name TEXT, " +
        "user_google_profile TEXT, " +
        "user_lang TEXT, " +
        "user_last_name TEXT, " +
        "UNIQUE (user_id) ON CONFLICT REPLACE)");
    // The SELECT reads user_api_profile and writes it into user_google_profile, matching by
    // position, so the seven names in each list must stay in the same order. Any other old column
    // is dropped along with tmp_Users.
    db.execSQL("INSERT INTO Users(" +
            "user_id, " +
            "user_customer_id, " +
            "user_email, " +
            "user_first_name, " +
            "user_google_profile, " +
            "user_lang, " +
            "user_last_name) " +
        "SELECT " +
            "user_id, " +
            "user_customer_id, " +
            "user_email, " +
            "user_first_name, " +
            "user_api_profile, " +
            "user_lang, " +
            "user_last_name " +
        "FROM tmp_Users");
    // Dropping the renamed table only after the copy keeps the rows available if the INSERT fails.
    db.execSQL("DROP TABLE tmp_Users");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

/*
 * Creates a Customers table and gives Users a customer column, returning a snapshot built with
 * schemaChanged() only.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateCustomersTable extends SchemaPlan {
  CreateCustomersTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Both customer_id and customer_name are required, and a repeated customer_id replaces the
    // stored row.
    db.execSQL("CREATE TABLE Customers ("
        + "customer_id TEXT NOT NULL, "
        + "customer_name TEXT NOT NULL, "
        + "UNIQUE (customer_id) ON CONFLICT REPLACE)");
    // An added REFERENCES column must default to NULL in SQLite, so every existing user starts
    // with no customer.
    db.execSQL("ALTER TABLE Users ADD COLUMN user_customer_id TEXT REFERENCES Users (user_id)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .build();
  }
}

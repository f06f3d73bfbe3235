/*
 * Adds three nullable TEXT columns to Customers and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCustomerInstanceColumns extends SchemaPlan {
  AddCustomerInstanceColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Each column comes from its own ALTER statement, and all three start as NULL for customers
    // already stored.
    db.execSQL("ALTER TABLE Customers ADD COLUMN customer_default_instance_id TEXT");
    db.execSQL("ALTER TABLE Customers ADD COLUMN customer_mobile_instance_ids TEXT");
    db.execSQL("ALTER TABLE Customers ADD COLUMN customer_slug TEXT");

    return SchemaSnapshot.NONE;
  }
}

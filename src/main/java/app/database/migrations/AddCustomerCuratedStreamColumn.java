/*
 * Adds a nullable TEXT customer_curated_stream column to Customers and returns
 * SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCustomerCuratedStreamColumn extends SchemaPlan {
  AddCustomerCuratedStreamColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Existing customers read NULL here until rewritten.
    getDatabase().execSQL("ALTER TABLE Customers ADD COLUMN customer_curated_stream TEXT");

    return SchemaSnapshot.NONE;
  }
}

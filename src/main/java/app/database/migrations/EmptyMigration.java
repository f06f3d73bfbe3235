/*
 * Runs no SQL and only returns a snapshot built with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class EmptyMigration extends SchemaPlan {
  EmptyMigration(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

/*
 * Adds three columns to Contents, one of them pointing at Instances, then creates the Instances
 * table, and returns a snapshot built with schemaChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateInstancesTable extends SchemaPlan {
  CreateInstancesTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    db.execSQL("ALTER TABLE Contents ADD COLUMN content_custom_content_type_details TEXT");
    // SQLite does not check that a parent table exists when a foreign key is declared, so this
    // column can name Instances before the CREATE below runs.
    db.execSQL("ALTER TABLE Contents ADD COLUMN content_instance_id TEXT REFERENCES Instances (instance_id)");
    db.execSQL("ALTER TABLE Contents ADD COLUMN content_tag_uuids TEXT");
    // Each instance requires an id and a customer id, and a repeated instance_id replaces the
    // stored row.
    db.execSQL("CREATE TABLE Instances ("
        + "instance_id TEXT NOT NULL, "
        + "instance_customer_id TEXT NOT NULL, "
        + "instance_title TEXT, "
        + "UNIQUE (instance_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .build();
  }
}

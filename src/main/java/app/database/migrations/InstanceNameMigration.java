/*
 * Adds a nullable TEXT instance_name column to Instances; existing rows read NULL there, and the
 * plan returns SchemaSnapshot.DEFAULT.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class InstanceNameMigration extends SchemaPlan {
    InstanceNameMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        database().execSQL("ALTER TABLE Instances ADD COLUMN instance_name TEXT");
        return SchemaSnapshot.DEFAULT;
    }
}

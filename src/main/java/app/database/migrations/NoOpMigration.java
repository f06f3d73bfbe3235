/*
 * Runs no SQL at all; apply() only returns a snapshot built through withColumns(), leaving the
 * schema as it was.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class NoOpMigration extends SchemaPlan {

    NoOpMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

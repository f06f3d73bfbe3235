package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Phony migration that runs no SQL statement.
 */
final class EmptyMigrationV28 extends SchemaPlan {

    /**
     * Creates a new phony version migration upgrading to version 28 from version 27.
     *
     * @param database database from previous version to upgrade from
     */
    EmptyMigrationV28(SQLiteDatabase database) {
        super(database);
    }

    /**
     * No schema change is made, so the version only moves forward.
     */
    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        return SchemaPlan.SchemaSnapshot.builder()
                .withoutChanges()
                .build();
    }
}

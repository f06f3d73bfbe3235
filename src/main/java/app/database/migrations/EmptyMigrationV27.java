package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Phony migration that runs no SQL statement.
 */
final class EmptyMigrationV27 extends SchemaPlan {

    /**
     * Creates a new phony version migration upgrading to version 27 from version 26.
     *
     * @param database database from previous version to upgrade from
     */
    EmptyMigrationV27(SQLiteDatabase database) {
        super(database);
    }

    /**
     * It returns a snapshot without changes, so this step only moves the version number forward.
     */
    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        return SchemaPlan.SchemaSnapshot.builder()
                .withoutChanges()
                .build();
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Phony migration that runs no SQL statement.
 */
final class PlaceholderMigrationV99 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 99 from version 98.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV99(SQLiteDatabase database) {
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

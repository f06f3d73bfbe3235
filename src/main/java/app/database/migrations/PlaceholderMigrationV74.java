package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds to Contents the column that the current schema (CreateInitialSchema) holds and no other
 * step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV74 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 74 from version 73.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV74(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_is_shareable INTEGER");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds to Communities the column that the current schema (CreateInitialSchema) holds and no other
 * step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV61 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 61 from version 60.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV61(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_position INTEGER");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

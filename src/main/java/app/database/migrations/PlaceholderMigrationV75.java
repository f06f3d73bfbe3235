package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the position of communities, which the current schema (CreateInitialSchema) and its index
 * hold and no other step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV75 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 75 from version 74.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV75(SQLiteDatabase database) {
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

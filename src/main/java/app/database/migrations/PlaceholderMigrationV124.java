package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds to Users the column that the current schema (CreateInitialSchema) holds and no other
 * step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV124 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 124 from version 123.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV124(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Users ADD COLUMN user_picture_url TEXT");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

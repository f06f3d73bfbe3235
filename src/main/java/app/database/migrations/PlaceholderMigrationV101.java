package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the user's full name, which the rebuild of Users (version 103) copies and no other step
 * adds; existing rows read NULL.
 */
final class PlaceholderMigrationV101 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 101 from version 100.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV101(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Users ADD COLUMN user_full_name TEXT");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds to Notifications the columns that the current schema (CreateInitialSchema) holds and no other
 * step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV125 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 125 from version 124.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV125(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_link TEXT");
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_title TEXT");
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_message TEXT");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

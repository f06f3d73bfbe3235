package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds to Notifications the columns that the current schema (CreateInitialSchema) holds and no other
 * step adds; existing rows read NULL.
 */
final class PlaceholderMigrationV126 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 126 from version 125.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV126(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_journey_id TEXT");
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_enrollment_item_id TEXT");
        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_enrollment_item_url TEXT");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the {@code community_drive_folder} column to the {@code Communities} table.
 */
final class AddCommunityDriveFolder extends SchemaPlan {

    AddCommunityDriveFolder(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Existing communities get NULL in the new column.
        database().execSQL("ALTER TABLE Communities ADD COLUMN community_drive_folder TEXT");
        return SchemaSnapshot.NONE;
    }
}

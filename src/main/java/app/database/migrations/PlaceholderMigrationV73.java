package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the instance of comments and of medias: columns that the current schema (CreateInitialSchema)
 * and the step from Medias to Documents (version 87) read, and that no other step adds; existing
 * rows read NULL.
 */
final class PlaceholderMigrationV73 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 73 from version 72.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV73(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Comments ADD COLUMN comment_instance_id TEXT REFERENCES Instances (instance_id)");
        db.execSQL("ALTER TABLE Medias ADD COLUMN media_instance_id TEXT REFERENCES Instances (instance_id)");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

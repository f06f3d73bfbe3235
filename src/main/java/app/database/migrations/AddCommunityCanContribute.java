package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the {@code community_can_contribute} column to the {@code Communities} table.
 */
final class AddCommunityCanContribute extends SchemaPlan {

    AddCommunityCanContribute(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Stored as TEXT; existing communities get NULL.
        database().execSQL("ALTER TABLE Communities ADD COLUMN community_can_contribute TEXT");
        return SchemaSnapshot.NONE;
    }
}

/*
 * Creates the Communities table keyed by community_id and returns a snapshot built through
 * withTables().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Creates the {@code Communities} table.
 */
final class CreateCommunities extends SchemaPlan {

    CreateCommunities(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Under ON CONFLICT REPLACE, inserting a row whose community_id already exists deletes the
        // stored row and inserts the new one, so each id holds one row; community_instance_id is
        // required and points at Instances.
        database().execSQL("CREATE TABLE Communities (" +
                "community_id TEXT NOT NULL, " +
                "community_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), " +
                "community_tag_uuids TEXT, " +
                "community_tags_details TEXT, " +
                "community_template TEXT, " +
                "community_thumbnail TEXT, " +
                "community_title TEXT, " +
                "UNIQUE (community_id) ON CONFLICT REPLACE" +
                ")");

        return SchemaSnapshot.builder()
                .withTables()
                .build();
    }
}

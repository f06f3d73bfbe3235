/*
 * Creates Medias and the Posts_PostMedias join table, which links medias to posts by id, and
 * returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Create the Medias and Posts-Medias tables.
 */
final class CreateMediaTables extends SchemaPlan {

    CreateMediaTables(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // media_media_files is required, media_sync_insert_state becomes 0 when an insert omits
        // it, and a repeated media_id replaces the stored row.
        database.execSQL("CREATE TABLE Medias ("
                + "media_id TEXT NOT NULL, "
                + "media_description TEXT, "
                + "media_media_files TEXT NOT NULL, "
                + "media_name TEXT, "
                + "media_sync_insert_state INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE (media_id) ON CONFLICT REPLACE)");

        // Uniqueness is on the media and post pair, so one media can be linked to several posts
        // but appears only once per post.
        database.execSQL("CREATE TABLE Posts_PostMedias ("
                + "post_post_media__media_id TEXT NOT NULL REFERENCES Medias (media_id), "
                + "post_post_media__post_id TEXT NOT NULL REFERENCES Posts (post_id), "
                + "post_post_media__position INTEGER, "
                + "post_post_media__sync_insert_state INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE (post_post_media__media_id, post_post_media__post_id) ON CONFLICT REPLACE)");

        return SchemaSnapshot.NONE;
    }
}

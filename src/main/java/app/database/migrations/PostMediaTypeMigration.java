/*
 * Rebuilds the Posts_PostMedias link table in place with a rename, create, copy, drop sequence,
 * since SQLite's ALTER TABLE can't add NOT NULL to an existing column. The four steps depend on
 * this order, and the plan returns SchemaSnapshot.DEFAULT.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class PostMediaTypeMigration extends SchemaPlan {
    PostMediaTypeMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        final var db = database();
        // Rebuilds the table so the media type becomes NOT NULL; existing rows get 'image'.
        db.execSQL("ALTER TABLE Posts_PostMedias RENAME TO tmp_Posts_PostMedias");
        db.execSQL("CREATE TABLE Posts_PostMedias (" +
                "post_post_media__media_id TEXT NOT NULL REFERENCES Medias (media_id), " +
                "post_post_media__post_id TEXT NOT NULL REFERENCES Posts (post_id), " +
                "post_post_media__position INTEGER, " +
                "post_post_media__type TEXT NOT NULL, " +
                "post_post_media__sync_insert_state INTEGER NOT NULL DEFAULT 0, " +
                "UNIQUE (post_post_media__media_id, post_post_media__post_id) " +
                "ON CONFLICT REPLACE)");

        // The old type value is never read: each copied row gets the literal 'image', and the old
        // table must still hold the four other listed columns.
        db.execSQL("INSERT INTO Posts_PostMedias (" +
                "post_post_media__media_id, " +
                "post_post_media__post_id, " +
                "post_post_media__position, " +
                "post_post_media__type, " +
                "post_post_media__sync_insert_state) " +
                "SELECT post_post_media__media_id, " +
                "post_post_media__post_id, " +
                "post_post_media__position, " +
                "'image' , " +
                "post_post_media__sync_insert_state " +
                "FROM tmp_Posts_PostMedias");

        db.execSQL("DROP TABLE tmp_Posts_PostMedias");
        return SchemaSnapshot.DEFAULT;
    }
}

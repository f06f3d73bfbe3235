package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Migration from version 28 to version 29.
 * <p>
 * Adds the table for medias in comments.
 */
final class CommentMediasTableMigration extends SchemaPlan {

    /**
     * Creates a new version migration upgrading to version 29 from version 28.
     *
     * @param database database from previous version to upgrade from
     */
    CommentMediasTableMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        // Unique on the media and comment pair, so attaching the same media again replaces the
        // row; sync_insert_state defaults to 0 when no value is given.
        getDatabase().execSQL("CREATE TABLE Comments_CommentMedias ("
                + "comment_comment_media__media_id TEXT NOT NULL REFERENCES Medias (media_id), "
                + "comment_comment_media__comment_id TEXT NOT NULL REFERENCES Comments "
                + "(comment_id), "
                + "comment_comment_media__position INTEGER, "
                + "comment_comment_media__type TEXT NOT NULL, "
                + "comment_comment_media__sync_insert_state INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE (comment_comment_media__media_id, comment_comment_media__comment_id) "
                + "ON CONFLICT REPLACE)");
        return SchemaSnapshot.DEFAULT;
    }
}

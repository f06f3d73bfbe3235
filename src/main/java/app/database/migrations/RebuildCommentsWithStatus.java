/*
 * Rebuilds Comments under a definition that includes status, edit and hide flags, links, a version
 * and a sync update mask, copying over the stored comments. The old table is renamed to
 * tmp_Comments, a fresh Comments is created, rows are copied column for column, and the copy is
 * dropped; apply() returns a snapshot built through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Rebuilds the {@code Comments} table, copying the existing rows into the new schema.
 */
final class RebuildCommentsWithStatus extends SchemaPlan {

    public RebuildCommentsWithStatus(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();
        // Frees the name Comments for the CREATE below while keeping the rows readable under
        // tmp_Comments.
        database.execSQL("ALTER TABLE Comments RENAME TO tmp_Comments");

        // comment_parent_id points back into Comments itself, so replies refer to other rows of
        // the same table; comment_id stays unique and is replaced on conflict.
        database.execSQL("CREATE TABLE Comments ("
                + "comment_id TEXT NOT NULL, "
                + "comment_author_id TEXT REFERENCES Users (user_id), "
                + "comment_can_edit INTEGER, "
                + "comment_can_hide INTEGER, "
                + "comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), "
                + "comment_created_at INTEGER NOT NULL, "
                + "comment_is_liked INTEGER, "
                + "comment_likes_count INTEGER, "
                + "comment_links TEXT, "
                + "comment_marked_as_relevant INTEGER, "
                + "comment_parent_id TEXT REFERENCES Comments (comment_id), "
                + "comment_replies_count INTEGER, "
                + "comment_sync_insert_state INTEGER NOT NULL DEFAULT 0, "
                + "comment_sync_update_mask INTEGER NOT NULL DEFAULT 0, "
                + "comment_status TEXT, "
                + "comment_text TEXT, "
                + "comment_updated_at INTEGER, "
                + "comment_version INTEGER, "
                + "UNIQUE (comment_id) ON CONFLICT REPLACE"
                + ")");

        // comment_sync_update_mask is the only new column left out of the copy, so every migrated
        // row gets its default of 0. Every other name must already exist in tmp_Comments,
        // including comment_status and comment_links, or execSQL throws and the drop below is
        // never reached.
        database.execSQL("INSERT INTO Comments("
                + "comment_id, "
                + "comment_author_id, "
                + "comment_can_edit, "
                + "comment_can_hide, "
                + "comment_content_id, "
                + "comment_created_at, "
                + "comment_is_liked, "
                + "comment_likes_count, "
                + "comment_links, "
                + "comment_marked_as_relevant, "
                + "comment_parent_id, "
                + "comment_replies_count, "
                + "comment_sync_insert_state, "
                + "comment_status, "
                + "comment_text, "
                + "comment_updated_at, "
                + "comment_version "
                + ") SELECT "
                + "comment_id, "
                + "comment_author_id, "
                + "comment_can_edit, "
                + "comment_can_hide, "
                + "comment_content_id, "
                + "comment_created_at, "
                + "comment_is_liked, "
                + "comment_likes_count, "
                + "comment_links, "
                + "comment_marked_as_relevant, "
                + "comment_parent_id, "
                + "comment_replies_count, "
                + "comment_sync_insert_state, "
                + "comment_status, "
                + "comment_text, "
                + "comment_updated_at, "
                + "comment_version "
                + "FROM tmp_Comments");

        // Reached only after the INSERT returns, because a failing execSQL throws before this
        // line, so the old rows are not discarded before they are copied.
        database.execSQL("DROP TABLE tmp_Comments");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

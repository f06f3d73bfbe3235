/*
 * Replaces the Comments table with a new definition and then extends Posts. Comments is renamed
 * aside, recreated, refilled from the renamed copy, and the copy is dropped, with the old
 * sync_insert_state values moved into comment_sync_insert_state. Four columns are then added to
 * Posts, and apply() returns a snapshot built through withTables() and withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Rebuilds the {@code Comments} table, copying {@code sync_insert_state} into
 * {@code comment_sync_insert_state}, and adds columns for the posts feature on the {@code Posts} table.
 */
final class RebuildCommentsAndAddPostColumns extends SchemaPlan {

    RebuildCommentsAndAddPostColumns(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // Rebuild the Comments table.
        database.execSQL("ALTER TABLE Comments RENAME TO tmp_Comments");

        // The rename has to come first, because this CREATE reuses the name Comments and would
        // fail while the old table still held it.
        database.execSQL("CREATE TABLE Comments ("
                + "comment_id TEXT NOT NULL, "
                + "comment_author_id TEXT REFERENCES Users (user_id), "
                + "comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), "
                + "comment_created_at INTEGER NOT NULL, "
                + "comment_is_liked INTEGER, "
                + "comment_likes_count INTEGER, "
                + "comment_marked_as_relevant INTEGER, "
                + "comment_parent_id TEXT REFERENCES Comments (comment_id), "
                + "comment_replies_count INTEGER, "
                + "comment_sync_insert_state INTEGER NOT NULL DEFAULT 0, "
                + "comment_text TEXT, "
                + "comment_updated_at INTEGER, "
                + "UNIQUE (comment_id) ON CONFLICT REPLACE)");

        // The two column lists pair up by position: the tenth selected value, sync_insert_state,
        // lands in comment_sync_insert_state. Any old column not named here is lost once the copy
        // is dropped, and each listed name must exist in tmp_Comments, or execSQL throws.
        database.execSQL("INSERT INTO Comments("
                + "comment_id, "
                + "comment_author_id, "
                + "comment_content_id, "
                + "comment_created_at, "
                + "comment_is_liked, "
                + "comment_likes_count, "
                + "comment_marked_as_relevant, "
                + "comment_parent_id, "
                + "comment_replies_count, "
                + "comment_sync_insert_state, "
                + "comment_text, "
                + "comment_updated_at) "
                + "SELECT "
                + "comment_id, "
                + "comment_author_id, "
                + "comment_content_id, "
                + "comment_created_at, "
                + "comment_is_liked, "
                + "comment_likes_count, "
                + "comment_marked_as_relevant, "
                + "comment_parent_id, "
                + "comment_replies_count, "
                + "sync_insert_state, "
                + "comment_text, "
                + "comment_updated_at "
                + "FROM tmp_Comments");

        // Only reached after the INSERT returns, since the renamed table is the sole source of the
        // copied rows.
        database.execSQL("DROP TABLE tmp_Comments");

        // Add post columns.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_community_id TEXT REFERENCES Communities (community_id)");
        // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is given; DEFAULT 0
        // also gives every existing post 0 here.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_sync_insert_state INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_tag_ids TEXT");
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_type TEXT");

        return SchemaSnapshot.builder()
                .withTables()
                .withColumns()
                .build();
    }
}

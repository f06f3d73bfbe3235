/*
 * Rebuilds Posts with a new definition in four steps: it renames the old table aside, creates the
 * new one, copies the listed columns across and drops the old copy. The order matters: the rename
 * frees the Posts name for CREATE TABLE, and the drop must follow the copy or the rows are lost.
 * Columns of the old table that are absent from the list are discarded along with tmp_Posts.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Recreates the Posts table and copies its rows over
internal class RebuildPostsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        // Fails if a tmp_Posts table already exists, so the step cannot be repeated over a
        // leftover copy.
        execSQL("ALTER TABLE Posts RENAME TO tmp_Posts")
        execSQL(
            "CREATE TABLE Posts (post_id TEXT NOT NULL, post_author_id TEXT REFERENCES Users (user_id), post_can_delete INTEGER, post_can_edit INTEGER, post_comments_count INTEGER, post_community_id TEXT REFERENCES Communities (community_id), post_content TEXT, post_event_end_date INTEGER, post_event_start_date INTEGER, post_excerpt TEXT, post_has_relevant_comment INTEGER, post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), post_is_liked INTEGER, post_is_pinned INTEGER, post_likes_count INTEGER, post_links TEXT, post_pinned_in_communities_details TEXT, post_publication_date INTEGER, post_score TEXT, post_status_id TEXT, post_sync_insert_state INTEGER NOT NULL DEFAULT 0, post_tag_ids TEXT, post_tags TEXT, post_title TEXT, post_type TEXT, post_url TEXT, post_user_vote TEXT, post_version INTEGER, post_visible_in_communities_details TEXT, UNIQUE (post_id) ON CONFLICT REPLACE)",
        )

        // These 29 names match the columns of the new table one for one. Each must also exist in
        // tmp_Posts, because the SELECT reads it from there.
        val columns = listOf(
            "post_id",
            "post_author_id",
            "post_can_delete",
            "post_can_edit",
            "post_comments_count",
            "post_community_id",
            "post_content",
            "post_event_end_date",
            "post_event_start_date",
            "post_excerpt",
            "post_has_relevant_comment",
            "post_instance_id",
            "post_is_liked",
            "post_is_pinned",
            "post_likes_count",
            "post_links",
            "post_pinned_in_communities_details",
            "post_publication_date",
            "post_score",
            "post_status_id",
            "post_sync_insert_state",
            "post_tag_ids",
            "post_tags",
            "post_title",
            "post_type",
            "post_url",
            "post_user_vote",
            "post_version",
            "post_visible_in_communities_details",
        )

        // One joined string is used on both sides, for example listOf("a", "b") gives "a, b", so
        // insert and select columns stay aligned by position.
        val fields = columns.joinToString(", ")

        // An old row with NULL in post_id or post_instance_id breaks a NOT NULL rule and stops the
        // copy. Rows sharing a post_id collapse to the last one copied because of ON CONFLICT
        // REPLACE.
        execSQL("INSERT INTO Posts ($fields) SELECT $fields FROM tmp_Posts")
        execSQL("DROP TABLE tmp_Posts")
        // Returned only after the old table is dropped, so a failure in any earlier statement
        // yields no snapshot.
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

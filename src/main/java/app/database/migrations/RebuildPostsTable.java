/*
 * Rebuilds Posts by renaming the table, creating a new Posts with a fixed column list, copying
 * those columns from the renamed table, and dropping it. The copy reads every listed column by
 * name, so the old table must already contain each of them. It returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class RebuildPostsTable extends SchemaPlan {
  RebuildPostsTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // The rename has to come first so that the CREATE below can reuse the name Posts.
    db.execSQL("ALTER TABLE Posts RENAME TO tmp_Posts");
    // post_sync_insert_state has a default of 0, but that default applies only to inserts that
    // leave the column out. The copy below names it explicitly, so a NULL in the old table makes
    // the insert fail.
    db.execSQL("CREATE TABLE Posts (" +
        "post_id TEXT NOT NULL, " +
        "post_author_id TEXT REFERENCES Users (user_id), " +
        "post_comments_count INTEGER, " +
        "post_community_id TEXT REFERENCES Communities (community_id), " +
        "post_content TEXT, " +
        "post_event_end_date INTEGER, " +
        "post_event_start_date INTEGER, " +
        "post_excerpt TEXT, " +
        "post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), " +
        "post_is_liked INTEGER, " +
        "post_is_pinned INTEGER, " +
        "post_likes_count INTEGER, " +
        "post_links TEXT, " +
        "post_publication_date INTEGER, " +
        "post_sync_insert_state INTEGER NOT NULL DEFAULT 0, " +
        "post_tag_ids TEXT, " +
        "post_title TEXT, " +
        "post_type TEXT, " +
        "UNIQUE (post_id) ON CONFLICT REPLACE)");
    // Columns not listed, such as any permission, score or version columns added earlier, are left
    // behind and vanish with tmp_Posts. Each source row needs a non-null post_id and
    // post_instance_id. Two rows with post_id "p1" collapse into one, keeping the last copied.
    db.execSQL("INSERT INTO Posts(" +
            "post_id, " +
            "post_author_id, " +
            "post_comments_count, " +
            "post_community_id, " +
            "post_content, " +
            "post_event_end_date, " +
            "post_event_start_date, " +
            "post_excerpt, " +
            "post_instance_id, " +
            "post_is_liked, " +
            "post_is_pinned, " +
            "post_likes_count, " +
            "post_links, " +
            "post_publication_date, " +
            "post_sync_insert_state, " +
            "post_tag_ids, " +
            "post_title, " +
            "post_type) " +
        "SELECT " +
            "post_id, " +
            "post_author_id, " +
            "post_comments_count, " +
            "post_community_id, " +
            "post_content, " +
            "post_event_end_date, " +
            "post_event_start_date, " +
            "post_excerpt, " +
            "post_instance_id, " +
            "post_is_liked, " +
            "post_is_pinned, " +
            "post_likes_count, " +
            "post_links, " +
            "post_publication_date, " +
            "post_sync_insert_state, " +
            "post_tag_ids, " +
            "post_title, " +
            "post_type " +
        "FROM tmp_Posts");
    // The drop runs last, after every row has been copied into the new Posts.
    db.execSQL("DROP TABLE tmp_Posts");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

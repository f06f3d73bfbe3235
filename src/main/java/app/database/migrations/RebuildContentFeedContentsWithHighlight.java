/*
 * Adds an is-only-highlighted flag to ContentFeeds and rebuilds ContentFeeds_Contents so that each
 * entry's old featured flag is carried into a new is_highlighted column. The join table is renamed
 * aside, recreated, refilled from the copy, and the copy is dropped; apply() returns a snapshot
 * built through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class RebuildContentFeedContentsWithHighlight extends SchemaPlan {

    RebuildContentFeedContentsWithHighlight(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // DEFAULT 0 makes every existing feed read 0 here rather than NULL.
        database.execSQL("ALTER TABLE ContentFeeds ADD COLUMN content_feed_is_only_highlighted INTEGER DEFAULT 0");

        database.execSQL("ALTER TABLE ContentFeeds_Contents RENAME TO tmp_ContentFeeds_Contents");

        database.execSQL("CREATE TABLE ContentFeeds_Contents (" +
                "content_feed_content__content_feed_request_id TEXT NOT NULL REFERENCES ContentFeeds (content_feed_request_id), " +
                "content_feed_content__content_id TEXT NOT NULL REFERENCES Contents (content_id), " +
                "content_feed_content__is_highlighted INTEGER, " +
                "content_feed_content__position INTEGER, " +
                "UNIQUE (content_feed_content__content_feed_request_id, content_feed_content__content_id) ON CONFLICT REPLACE)");

        // content_feed_content__is_featured feeds is_highlighted, so an entry stored with 1 comes
        // out highlighted; the upper-case position name still matches because SQLite compares
        // identifiers without regard to case.
        database.execSQL("INSERT INTO ContentFeeds_Contents(" +
                "content_feed_content__content_feed_request_id, " +
                "content_feed_content__content_id, " +
                "content_feed_content__is_highlighted, " +
                "content_feed_content__position) " +
                "SELECT " +
                "content_feed_content__content_feed_request_id, " +
                "content_feed_content__content_id, " +
                "content_feed_content__is_featured, " +
                "CONTENT_FEED_CONTENT__POSITION " +
                "FROM tmp_ContentFeeds_Contents");

        // Drop the temporary table
        database.execSQL("DROP TABLE tmp_ContentFeeds_Contents");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

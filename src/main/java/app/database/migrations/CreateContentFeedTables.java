/*
 * Creates a ContentFeeds table keyed by request id and a join table that places content ids into a
 * feed, then returns a snapshot built with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateContentFeedTables extends SchemaPlan {
  CreateContentFeedTables(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Rows are keyed by content_feed_request_id, so storing the same request id again replaces the
    // earlier cursor, has_more flag and date.
    db.execSQL("CREATE TABLE ContentFeeds ("
        + "content_feed_cursor TEXT, "
        + "content_feed_has_more INTEGER, "
        + "content_feed_request_id TEXT NOT NULL, "
        + "content_feed_request_date INTEGER, "
        + "UNIQUE (content_feed_request_id) ON CONFLICT REPLACE)");
    // The unique pair of feed request id and content id lets one content appear once per feed.
    // Re-inserting that pair replaces its is_featured and position values, while the same content
    // can still sit in other feeds.
    db.execSQL("CREATE TABLE ContentFeeds_Contents ("
        + "content_feed_content__content_feed_request_id TEXT NOT NULL REFERENCES ContentFeeds (content_feed_request_id), "
        + "content_feed_content__content_id TEXT NOT NULL REFERENCES Contents (content_id), "
        + "content_feed_content__is_featured INTEGER, "
        + "content_feed_content__position INTEGER, "
        + "UNIQUE (content_feed_content__content_feed_request_id, content_feed_content__content_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

/*
 * Drops the two content feed tables and three views by name and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class DropContentFeedTables extends SchemaPlan {
  DropContentFeedTables(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // IF EXISTS turns each statement into a no-op when that object is absent, so the method
    // succeeds whether or not CreateContentFeedTables ever ran.
    db.execSQL("DROP TABLE IF EXISTS ContentFeeds");
    db.execSQL("DROP TABLE IF EXISTS ContentFeeds_Contents");
    db.execSQL("DROP VIEW IF EXISTS ContentFeedsContentsView");
    db.execSQL("DROP VIEW IF EXISTS LatestContentFeedsView");
    db.execSQL("DROP VIEW IF EXISTS LatestHighlightedContentFeedsView");

    return SchemaSnapshot.NONE;
  }
}

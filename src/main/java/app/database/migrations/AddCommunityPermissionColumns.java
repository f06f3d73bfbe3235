/*
 * Adds five nullable INTEGER columns to the Communities table, one statement at a time, and
 * returns SchemaSnapshot.NONE rather than a built snapshot.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommunityPermissionColumns extends SchemaPlan {
  AddCommunityPermissionColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Each ALTER runs separately because SQLite's ADD COLUMN adds one column per statement. If a
    // later statement throws, the earlier columns stay in place unless a caller's transaction
    // rolls them back.
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_follow INTEGER");
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_read_description INTEGER");
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_read_posts INTEGER");
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_request_access INTEGER");
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_is_request_access_pending INTEGER");

    return SchemaSnapshot.NONE;
  }
}

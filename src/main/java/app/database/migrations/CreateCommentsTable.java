/*
 * Creates the Comments table, keyed by a unique comment_id, with links to Users, Contents and
 * parent Comments, and returns a snapshot built with schemaChanged() and dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateCommentsTable extends SchemaPlan {
  CreateCommentsTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // The comment_parent_id column references Comments itself, so replies form a tree. ON CONFLICT
    // REPLACE means inserting comment_id "c1" a second time deletes the old "c1" row and stores
    // the new one, instead of failing.
    db.execSQL("CREATE TABLE Comments ("
        + "comment_id TEXT NOT NULL, "
        + "comment_replies_count INTEGER, "
        + "comment_author_id TEXT REFERENCES Users (user_id), "
        + "comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), "
        + "comment_created_at INTEGER NOT NULL, "
        + "comment_likes_count INTEGER, "
        + "comment_marked_as_relevant INTEGER, "
        + "comment_parent_id TEXT REFERENCES Comments (comment_id), "
        + "comment_text TEXT, "
        + "comment_updated_at INTEGER, "
        + "UNIQUE (comment_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

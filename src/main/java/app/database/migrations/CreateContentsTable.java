/*
 * Creates the Contents table keyed by a unique content_id and returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateContentsTable extends SchemaPlan {
  CreateContentsTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // content_id is the only NOT NULL column. Because of ON CONFLICT REPLACE, inserting an
    // existing id replaces the whole row, so any column left out of that insert ends up NULL
    // rather than keeping its old value.
    db.execSQL("CREATE TABLE Contents ("
        + "content_id TEXT NOT NULL, "
        + "content_comments_count INTEGER, "
        + "content_excerpt TEXT, "
        + "content_has_comment_widget INTEGER, "
        + "content_likes_count INTEGER, "
        + "content_publication_date INTEGER, "
        + "content_thumbnail TEXT, "
        + "content_title TEXT, "
        + "UNIQUE (content_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.NONE;
  }
}

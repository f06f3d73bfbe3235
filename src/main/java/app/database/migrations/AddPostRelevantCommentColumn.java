/*
 * Adds a nullable INTEGER post_has_relevant_comment column to Posts and returns a snapshot built
 * with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddPostRelevantCommentColumn extends SchemaPlan {
  AddPostRelevantCommentColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // Existing posts read NULL here rather than 0.
    getDatabase().execSQL("ALTER TABLE Posts ADD COLUMN post_has_relevant_comment INTEGER");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

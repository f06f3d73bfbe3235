/*
 * Adds two TEXT columns to Posts, post_score and post_user_vote, and returns a snapshot built with
 * dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddPostScoreColumns extends SchemaPlan {
  AddPostScoreColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Both columns are declared TEXT, not INTEGER, and start as NULL for existing posts.
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_score TEXT");
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_user_vote TEXT");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

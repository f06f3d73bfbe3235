/*
 * Adds two INTEGER event-date columns and a TEXT title column to Posts, returning a snapshot built
 * with dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddPostEventAndTitleColumns extends SchemaPlan {
  AddPostEventAndTitleColumns(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // None of the three columns has a default, so each existing post reads NULL in all of them;
    // the dates are declared INTEGER.
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_event_end_date INTEGER");
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_event_start_date INTEGER");
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_title TEXT");

    return SchemaSnapshot.builder()
        .dataChanged()
        .build();
  }
}

/*
 * Adds a TEXT community_can_mark_relevant column to Communities and returns SchemaSnapshot.NONE,
 * so no change flag is built.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class AddCommunityMarkRelevantColumn extends SchemaPlan {
  AddCommunityMarkRelevantColumn(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    // RebuildCommunitiesTable later redeclares this column as INTEGER when it copies the table.
    getDatabase().execSQL("ALTER TABLE Communities ADD COLUMN community_can_mark_relevant TEXT");

    return SchemaSnapshot.NONE;
  }
}

/*
 * Rebuilds Communities by renaming it aside, creating a fresh table with the final column list and
 * types, copying the listed columns across, and dropping the old copy. The four steps must run in
 * this order: the rename frees the name, the create needs that name, and the drop must come after
 * the copy. It returns a snapshot built with schemaChanged() only.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class RebuildCommunitiesTable extends SchemaPlan {
  RebuildCommunitiesTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // Adding this column to the old table first gives the SELECT below a source column to read.
    // Rows copied across therefore get NULL descriptions.
    db.execSQL("ALTER TABLE Communities ADD COLUMN community_description TEXT");

    db.execSQL("ALTER TABLE Communities RENAME TO tmp_Communities");
    // Here community_can_mark_relevant is declared INTEGER, while AddCommunityMarkRelevantColumn
    // declared it TEXT. Copied values take INTEGER affinity, so a stored text such as "1" becomes
    // the integer 1.
    db.execSQL("CREATE TABLE Communities (" +
        "community_id TEXT NOT NULL, " +
        "community_are_notifications_enabled INTEGER, " +
        "community_can_contribute INTEGER, " +
        "community_can_mark_relevant INTEGER, " +
        "community_description TEXT, " +
        "community_drive_folder TEXT, " +
        "community_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), " +
        "community_is_following INTEGER, " +
        "community_post_statuses TEXT, " +
        "community_post_types TEXT, " +
        "community_tag_uuids TEXT, " +
        "community_tags_details TEXT, " +
        "community_thumbnail TEXT, " +
        "community_title TEXT, " +
        "UNIQUE (community_id) ON CONFLICT REPLACE)");
    // Any old column not named in this list is discarded along with tmp_Communities. Each source
    // row needs a non-null community_instance_id, or the NOT NULL constraint makes the insert
    // fail. If two rows share an id, ON CONFLICT REPLACE keeps the last one copied.
    db.execSQL("INSERT INTO Communities(" +
            "community_id, " +
            "community_are_notifications_enabled, " +
            "community_can_contribute, " +
            "community_can_mark_relevant, " +
            "community_description, " +
            "community_drive_folder, " +
            "community_instance_id, " +
            "community_is_following, " +
            "community_post_statuses, " +
            "community_post_types, " +
            "community_tag_uuids, " +
            "community_tags_details, " +
            "community_thumbnail, " +
            "community_title) " +
        "SELECT " +
            "community_id, " +
            "community_are_notifications_enabled, " +
            "community_can_contribute, " +
            "community_can_mark_relevant, " +
            "community_description, " +
            "community_drive_folder, " +
            "community_instance_id, " +
            "community_is_following, " +
            "community_post_statuses, " +
            "community_post_types, " +
            "community_tag_uuids, " +
            "community_tags_details, " +
            "community_thumbnail, " +
            "community_title " +
        "FROM tmp_Communities");
    // The old table is dropped only after the copy has finished, so a failed INSERT leaves the
    // data in tmp_Communities.
    db.execSQL("DROP TABLE tmp_Communities");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .build();
  }
}

/*
 * Adds two columns to Communities, then fills community_is_following for existing rows from their
 * list membership. Two passes run over the same join of communities, community lists and
 * instances. The first marks communities seen in lists whose only-subscribed flag is 0 as not
 * following. The second marks those seen in lists with a non-zero flag as following. Because the
 * second update runs last, a community found in both kinds of list ends up following.
 */
package app.database.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.ContentValuesKt;
import app.db.CursorChecks;
import app.db.CursorReader2;
import app.db.SchemaPlan;
import app.db.SchemaPlan.SchemaSnapshot;
import app.db.SelectionUtils;

import java.util.List;

final class AddCommunityFollowingMigration extends SchemaPlan {
    AddCommunityFollowingMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        SQLiteDatabase database = getDatabase();

        // Both columns must exist before the updates below write community_is_following. Existing
        // rows start with NULL in each, and nothing here fills
        // community_are_notifications_enabled.
        database.execSQL("ALTER TABLE Communities ADD COLUMN community_are_notifications_enabled INTEGER");
        database.execSQL("ALTER TABLE Communities ADD COLUMN community_is_following INTEGER");

        String[] projection = CommunityIdProjection.PROJECTION;

        // A community with no matching list row gets NULL for the flag, which passes neither == 0
        // nor != 0, so its community_is_following stays NULL.
        try (Cursor cursor = database.query("Communities LEFT JOIN CommunityListsCommunitiesView ON community_id = community_list_community__community_id LEFT JOIN CommunityLists ON community_list_community__community_list_request_id = community_list_request_id LEFT JOIN Instances ON community_instance_id = instance_id", projection, "community_list_is_only_subscribed" + " == 0", null, null, null, null)) {
            // Skipping when there are no rows means no IN selection is built from an empty id
            // list.
            if (!CursorChecks.hasRows(cursor)) {
                // No rows to be updated
            } else {
                List<String> communityIds = CursorReader2.of(cursor).readStrings(0);

                ContentValues contentValues = new ContentValues();

                ContentValuesKt.putBoolean(contentValues, "community_is_following", false);

                String selection = SelectionUtils.inList("community_id", communityIds);

                database.update("Communities", contentValues, selection, null);
            }
        }

        try (Cursor cursor = database.query("Communities LEFT JOIN CommunityListsCommunitiesView ON community_id = community_list_community__community_id LEFT JOIN CommunityLists ON community_list_community__community_list_request_id = community_list_request_id LEFT JOIN Instances ON community_instance_id = instance_id", projection, "community_list_is_only_subscribed" + " != 0", null, null, null, null)) {
            if (!CursorChecks.hasRows(cursor)) {
                // No rows to be updated
            } else {
                List<String> communityIds = CursorReader2.of(cursor).readStrings(0);

                ContentValues contentValues = new ContentValues();
                ContentValuesKt.putBoolean(contentValues, "community_is_following", true);
                String selection = SelectionUtils.inList("community_id", communityIds);
                database.update("Communities", contentValues, selection, null);
            }
        }

        return SchemaSnapshot.UNCHANGED;
    }

    /**
     * Column 0 read by readStrings is community_id, the only projected column.
     */
    abstract static class CommunityIdProjection {
        static final String[] PROJECTION = new String[]{
                "community_id"
        };
    }
}

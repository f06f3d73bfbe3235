/*
 * Creates CommunityLists, one row per list request with its cursor and has-more flag, and
 * CommunityLists_Communities, which links each request to its communities with a subscribed flag
 * and a position; apply() returns a snapshot built through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Creates the {@code CommunityLists} and {@code CommunityLists_Communities} tables.
 */
final class CreateCommunityLists extends SchemaPlan {

    CreateCommunityLists(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // community_list_request_id is the key, so saving a list again under the same request id
        // replaces the old row.
        database.execSQL("CREATE TABLE CommunityLists ("
                + "community_list_cursor TEXT, "
                + "community_list_has_more INTEGER, "
                + "community_list_is_only_subscribed INTEGER, "
                + "community_list_request_id TEXT NOT NULL, "
                + "community_list_request_date INTEGER, "
                + "UNIQUE (community_list_request_id) ON CONFLICT REPLACE"
                + ")");

        // The unique pair lets one community sit in many lists but only once per list: inserting
        // request r1 with community c1 twice leaves a single row holding the second write's
        // position.
        database.execSQL("CREATE TABLE CommunityLists_Communities ("
                + "community_list_community__community_list_request_id TEXT NOT NULL "
                + "REFERENCES CommunityLists (community_list_request_id), "
                + "community_list_community__community_id TEXT NOT NULL REFERENCES Communities (community_id), "
                + "community_list_community__is_subscribed INTEGER, "
                + "community_list_community__position INTEGER, "
                + "UNIQUE (community_list_community__community_list_request_id, community_list_community__community_id) "
                + "ON CONFLICT REPLACE"
                + ")");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

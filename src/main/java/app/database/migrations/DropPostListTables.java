/*
 * Drops three post-list views and then the PostLists and PostLists_Posts tables, returning
 * SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class DropPostListTables extends SchemaPlan {

    DropPostListTables(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // IF EXISTS lets each drop succeed where the view or table is already absent, so a missing
        // object raises no error.
        database.execSQL("DROP VIEW IF EXISTS PostListsPostsView");
        database.execSQL("DROP VIEW IF EXISTS LatestPostListsView");
        database.execSQL("DROP VIEW IF EXISTS LatestPinnedPostListsView");

        database.execSQL("DROP TABLE IF EXISTS PostLists");
        database.execSQL("DROP TABLE IF EXISTS PostLists_Posts");

        return SchemaSnapshot.NONE;
    }
}

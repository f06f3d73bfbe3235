/*
 * Creates three tables in order: Posts, PostLists holding one row per list request with its cursor
 * and has-more flag, and PostLists_Posts joining request ids to post ids with a pinned flag and a
 * position. apply() returns a snapshot built through withTables() and withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Create the tables for the Posts module.
 */
final class CreatePostTables extends SchemaPlan {

    CreatePostTables(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        // post_id is the unique key, replaced on conflict; post_instance_id is the only other
        // required column, while the author reference may be NULL.
        database.execSQL("CREATE TABLE Posts ("
                + "post_id TEXT NOT NULL, "
                + "post_author_id TEXT REFERENCES Users (user_id), "
                + "post_comments_count INTEGER, "
                + "post_content TEXT, "
                + "post_excerpt TEXT, "
                + "post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), "
                + "post_is_liked INTEGER, "
                + "post_is_pinned INTEGER, "
                + "post_likes_count INTEGER, "
                + "post_pin_details TEXT, "
                + "post_publication_date INTEGER, "
                + "UNIQUE (post_id) ON CONFLICT REPLACE)"
        );

        // post_list_community_id may be NULL, so a list need not be tied to one community.
        database.execSQL("CREATE TABLE PostLists (" +
                "post_list_community_id TEXT REFERENCES Communities (community_id), " +
                "post_list_cursor TEXT, " +
                "post_list_has_more INTEGER, " +
                "post_list_is_only_pinned INTEGER, " +
                "post_list_request_id TEXT NOT NULL, " +
                "post_list_request_date INTEGER, " +
                "UNIQUE (post_list_request_id) ON CONFLICT REPLACE)"
        );

        // A second insert for request r1 and post p1 replaces the first, keeping one row per post
        // in each list.
        database.execSQL("CREATE TABLE PostLists_Posts (" +
                "post_list_post__post_list_request_id TEXT NOT NULL REFERENCES PostLists(post_list_request_id), " +
                "post_list_post__post_id TEXT NOT NULL REFERENCES Posts (post_id), " +
                "post_list_post__is_pinned INTEGER, " +
                "post_list_post__position INTEGER, " +
                "UNIQUE (post_list_post__post_list_request_id, post_list_post__post_id) ON CONFLICT REPLACE)"
        );

        return SchemaSnapshot.builder()
                .withTables()
                .withColumns()
                .build();
    }
}

package android.community.database;

import app.query.DatabaseTransactions;

/**
 * The dbPostShare DAO: deletes every share, or those of one post, and stores one share.
 */
public interface Searchable extends DatabaseTransactions {
    void clear();

    void deleteByPostId(String postId);

    void insertPostShare(PostShare dbPostShare);
}

package android.community.database;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * The dbPost DAO: queryPost returns a query of the post joined with its shares, clear and
 * insertPost return nothing.
 */
public interface Navigable extends DatabaseTransactions {
    void clear();

    Query<SelectWithPostShareById> queryPost(String postId);

    void insertPost(DbPost dbPost);
}

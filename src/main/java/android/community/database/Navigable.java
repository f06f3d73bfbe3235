package android.community.database;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * Navigation contract; openRoute returns a query while back and setRoute return nothing.
 */
public interface Navigable extends DatabaseTransactions {
    void back();

    Query openRoute(String route);

    void setRoute(DbPost dbPost);
}

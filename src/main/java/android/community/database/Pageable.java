package android.community.database;

import app.query.DatabaseTransactions;
import app.query.Query;

/**
 * Paged source; getPageState returns a Query rather than plain data.
 */
public interface Pageable extends DatabaseTransactions {
    Query getPageState();

    void reload();

    void setCallback(CommunityFollowedPosition listener);
}

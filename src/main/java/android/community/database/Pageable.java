package android.community.database;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * The followed communities in their stored order (dbCommunityFollowedPosition joined with
 * dbCommunity), as the community store observes and writes them; clear empties the positions.
 */
public interface Pageable extends DatabaseTransactions {
    Query observeFollowedPositions();

    void clear();

    void insert(CommunityFollowedPosition dbCommunityFollowedPosition);
}

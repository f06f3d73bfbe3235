package android.community.database;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * The communities in their stored order (dbCommunityAllPosition joined with dbCommunity), as the
 * community store observes and writes them; clear empties the positions.
 */
public interface EventDetailsView extends DatabaseTransactions {
    Query observeAllPositions();

    void clear();

    void insert(DbCommunityAllPosition dbCommunityAllPosition);
}

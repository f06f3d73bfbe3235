package android.community.database;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * The communities the owner can write to, in their stored order (dbCommunityWritablePosition
 * joined with dbCommunity), as the community store observes and writes them; clear empties the
 * positions.
 */
public interface Selectable extends DatabaseTransactions {
    void clear();

    Query observeWritablePositions();

    void insert(CommunityWritablePosition communityWritablePosition);
}

package history;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * The recent history list (dbHistoryCenterRecent joined with dbHistoryEntry) on
 * DatabaseTransactions; only selectRecentByOwnerId returns a Query.
 */
public interface HistoryCenterRecentQueries extends DatabaseTransactions {
    Query<DbHistoryEntry> selectRecentByOwnerId(String organizationId, String ownerId);

    void deleteByOwnerId(String organizationId, String ownerId);

    void deleteAll();

    void insert(HistoryCenterRecentParams historyCenterRecentParams);
}

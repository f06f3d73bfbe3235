package history;

import app.query.DatabaseTransactions;

/**
 * Adds connect and a listener setter on top of DatabaseTransactions.
 */
public interface HistoryWriter extends DatabaseTransactions {
    void connect();

    void setListener(DbHistoryEntry dbHistoryEntry);
}

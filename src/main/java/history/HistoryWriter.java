package history;

import app.query.DatabaseTransactions;

/**
 * The history entries' writes (dbHistoryEntry), on top of DatabaseTransactions.
 */
public interface HistoryWriter extends DatabaseTransactions {
    void deleteAllHistoryEntries();

    void insertHistoryEntry(DbHistoryEntry dbHistoryEntry);
}

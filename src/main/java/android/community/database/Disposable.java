package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only clear, which empties the table, on top of the database transaction operations.
 */
public interface Disposable extends DatabaseTransactions {
    void clear();
}

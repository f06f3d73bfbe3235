package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only clear, which empties the table, on top of the database transaction operations.
 */
public interface Dismissible extends DatabaseTransactions {
    void clear();
}

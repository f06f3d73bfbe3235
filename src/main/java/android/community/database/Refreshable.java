package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only refresh on top of the database transaction operations.
 */
public interface Refreshable extends DatabaseTransactions {
    void refresh();
}

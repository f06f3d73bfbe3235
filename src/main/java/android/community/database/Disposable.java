package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only dispose on top of the database transaction operations.
 */
public interface Disposable extends DatabaseTransactions {
    void dispose();
}

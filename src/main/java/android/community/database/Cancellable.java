package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only cancel on top of the database transaction operations.
 */
public interface Cancellable extends DatabaseTransactions {
    void cancel();
}

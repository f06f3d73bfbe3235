package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only reset on top of the database transaction operations.
 */
public interface Resettable extends DatabaseTransactions {
    void reset();
}

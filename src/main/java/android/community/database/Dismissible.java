package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Adds only dismiss on top of the database transaction operations.
 */
public interface Dismissible extends DatabaseTransactions {
    void dismiss();
}

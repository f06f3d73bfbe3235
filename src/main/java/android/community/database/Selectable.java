package android.community.database;

import app.query.DatabaseTransactions;
import app.query.Query;

/**
 * Selection holder; clear empties it and getSelection reads it as a query.
 */
public interface Selectable extends DatabaseTransactions {
    void clear();

    Query getSelection();

    void setFieldType(CommunityWritablePosition selectable);
}

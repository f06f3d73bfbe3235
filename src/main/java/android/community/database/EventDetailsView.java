package android.community.database;

import app.query.DatabaseTransactions;
import app.query.Query;

/**
 * Event details contract; refresh and listener come with database transactions.
 */
public interface EventDetailsView extends DatabaseTransactions {
    Query getState();

    void refresh();

    void setListener(DbCommunityAllPosition listener);
}

package android.community.database;

import app.query.DatabaseTransactions;

/**
 * Search contract; results arrive through the listener set here.
 */
public interface Searchable extends DatabaseTransactions {
    void clearSearch();

    void search(String searchTerm);

    void setResultsListener(PostShare globalSearchResultListener);
}

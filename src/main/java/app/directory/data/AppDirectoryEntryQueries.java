package app.directory.data;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

/**
 * Directory entry queries, with transaction handling inherited from DatabaseTransactions.
 */
public interface AppDirectoryEntryQueries extends DatabaseTransactions {
  void setFilter(String searchContent);

  Query createRequest(String str);

  void refresh();

  void handleRequest(DbAppDirectoryEntry dbAppDirectoryEntry);
}

/*
 * Queries for directory entries: insert one, select or delete those of one directory id, or
 * clear(), plus the transactions from DatabaseTransactions.
 */
package app.directory.data;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

public interface AppDirectoryEntryQueries extends DatabaseTransactions {
  void deleteEntriesByDirectory(String directoryId);

  Query<DbAppDirectoryEntry> selectEntriesByDirectory(String directoryId);

  void clear();

  void insertEntry(DbAppDirectoryEntry dbAppDirectoryEntry);
}

/*
 * Presenter contract over a DbAppDirectory that also inherits DatabaseTransactions and exposes its
 * state as a Query.
 */
package app.directory.data;

import app.query.DatabaseTransactions;
import app.query.Query;

public interface DetailPresenter extends DatabaseTransactions {
  void select(String str);

  void bind(DbAppDirectory dbAppDirectory);

  void close();

  Query getState();
}

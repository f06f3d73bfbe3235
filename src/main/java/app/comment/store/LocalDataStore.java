/*
 * Declares a comment storage contract: setting flags, updating or replacing records by id, saving
 * a fetched comment list with its request, running queries that return Android Cursors, and
 * observing queries, tables or rows through returned handles.
 */
package app.comment.store;

import android.database.Cursor;
import android.database.DataSetObserver;

import app.documents3.DocumentSource2;

import app.feed2.CommentsPageResult;
import app.feed2.OperationState;

import app.sync2.SyncSpec;

import comment.CommentQuery;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.request.CommentListRequest;

import java.util.List;

public interface LocalDataStore {
  void setFlag(String key, boolean value);
  
  CommentsPageResult observeQuery(CommentQuery query, DocumentSource2 source);
  
  /**
   * Observers are registered per key; pair each call with unregisterObserver using the same key
   * and observer so callbacks stop.
   */
  void registerObserver(String key, DataSetObserver observer);
  
  void unregisterObserver(String key, DataSetObserver observer);
  
  void saveResponse(CommentListRequest request, List<ApiComment> comments);
  
  boolean updateRecord(String id, String value, boolean flag);
  
  OperationState observeTable(String table, boolean flag);
  
  Cursor rawQuery(String query, String[] args);
  
  SyncSpec observeRows(String key, boolean flag);
  
  Cursor queryWithArgs(String query, String[] args);
  
  boolean replaceRecord(String id, String value, boolean flag);
}

/*
 * Wraps each SQLite write of a content provider in a transaction and sends change notifications
 * only after that transaction ends. insert, delete and update open their own transaction unless
 * the calling thread is inside applyBatch. In that case they call the subclass's Internal method
 * directly and rely on the batch's single transaction. Subclasses queue Uris through
 * addPendingUris while writing, and notifyUris drains that shared set, notifying each distinct Uri
 * once. The helper is created in onCreate and replaced by resetDatabase.
 */
package app.links;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Abstract ContentProvider superclass that provides transaction boilerplate. It also prevents
 * notifications when a ContentProvider method is called within a batch.
 */
public abstract class DatabaseContentProvider extends ContentProvider {

  /**
   * Longest wait handed to yieldIfContendedSafely at each yield point in applyBatch: four seconds,
   * in milliseconds.
   */
  private static final long YIELD_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(4);

  /**
   * Per-thread batch marker; an unset value reads as false, so a thread that never ran a batch
   * takes the self-transaction path.
   */
  private final ThreadLocal<Boolean> batchFlag = new ThreadLocal<>();

  /**
   * Uris awaiting notification, shared by all threads and guarded by locking on the set itself;
   * duplicates collapse to one notification.
   */
  private final Set<Uri> pendingUris = new HashSet<>();

  private SQLiteOpenHelper dbHelper;

  private boolean isInBatch() {
    return batchFlag.get() != null && batchFlag.get();
  }

  @Override
  public boolean onCreate() {
    this.dbHelper = createDbHelper(getContext());
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    final boolean notify = isNotifyUri(uri);
    final Uri result;

    // Outside a batch this call owns the transaction and the notifications; inside one, the
    // batch's transaction and its final notifyUris cover it.
    if (!isInBatch()) {
      final SQLiteDatabase db = dbHelper.getWritableDatabase();

      db.beginTransaction();
      onTransactionStart();
      try {
        result = insertInternal(uri, values, notify);
        // Reached only if insertInternal returns normally; an exception skips it, so
        // endTransaction rolls back and notifyUris is also skipped.
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }

      // Runs after endTransaction, so observers hear of the change only once it is committed.
      notifyUris(notify);
    } else {
      result = insertInternal(uri, values, notify);
    }
    return result;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    final int result;
    final boolean notify = isNotifyUri(uri);

    // Same transaction-or-batch split as insert.
    if (!isInBatch()) {
      final SQLiteDatabase db = dbHelper.getWritableDatabase();

      db.beginTransaction();
      onTransactionStart();

      try {
        result = deleteInternal(uri, selection, selectionArgs, notify);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }

      notifyUris(notify);
    } else {
      result = deleteInternal(uri, selection, selectionArgs, notify);
    }

    return result;
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    final boolean notify = isNotifyUri(uri);
    final int result;
    if (!isInBatch()) {
      final SQLiteDatabase db = dbHelper.getWritableDatabase();

      db.beginTransaction();
      onTransactionStart();

      try {
        result = updateInternal(uri, values, selection, selectionArgs, notify);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }

      notifyUris(notify);
    } else {
      result = updateInternal(uri, values, selection, selectionArgs, notify);
    }

    return result;
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList ops) throws OperationApplicationException {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();

    db.beginTransaction();
    onTransactionStart();

    boolean notify = false;

    try {
      // Set inside the try so the finally always clears it; while it is true, provider calls made
      // by operation.apply skip their own transactions and notifications.
      batchFlag.set(true);
      final int size = ops.size();
      ContentProviderResult[] results = new ContentProviderResult[size];
      int numOperations = 0;
      int numYields = 0;
      for (int i = 0; i < size; ) {
        numOperations++;
        // numOperations counts operations since the last yield point; hitting Integer.MAX_VALUE
        // aborts the batch and reports how many yields succeeded.
        if (numOperations >= Integer.MAX_VALUE) {
          throw new OperationApplicationException(
              "Too many content provider operations between yield points. "
                  + "The maximum number of operations per yield point is "
                  + Integer.MAX_VALUE,
              numYields);
        }
        final ContentProviderOperation operation = (ContentProviderOperation) ops.get(i);

        // One notify Uri anywhere in the batch makes the final notifyUris receive true, which
        // turns off descendant notification for every drained Uri.
        if (!notify && isNotifyUri(operation.getUri())) {
          notify = true;
        }

        // The first operation never yields. At a later yield-allowed operation the transaction may
        // be released to waiting threads, and the counter resets whether or not a yield happened.
        if (i > 0 && operation.isYieldAllowed()) {
          if (db.yieldIfContendedSafely(YIELD_TIMEOUT_MILLIS)) {
            numYields++;
          }
          numOperations = 0;
        }
        // apply receives the results so far, so an operation can refer back to earlier results by
        // index.
        results[i] = operation.apply(this, results, i);
        i++;
      }
      db.setTransactionSuccessful();
      return results;
    } finally {
      // Runs on success and on failure: clear the flag, commit or roll back, then notify the
      // queued Uris even if the batch failed.
      batchFlag.set(false);
      db.endTransaction();
      notifyUris(notify);
    }
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    final boolean notify = isNotifyUri(uri);

    final SQLiteDatabase db = dbHelper.getWritableDatabase();

    db.beginTransaction();
    onTransactionStart();
    try {
      // The batch flag is not set here, so only direct insertInternal calls run inside this
      // transaction.
      for (ContentValues value : values) {
        insertInternal(uri, value, notify);
        db.yieldIfContendedSafely();
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    notifyUris(notify);

    // Reports the number of input rows, not a count from insertInternal.
    return values.length;
  }

  protected abstract boolean isNotifyUri(Uri uri);

  protected abstract boolean isNotifyDescendants(Uri uri);

  public abstract Uri insertInternal(Uri uri, ContentValues values, boolean notify);

  public abstract int deleteInternal(
      Uri uri, String selection, String[] selectionArgs, boolean notify);

  public abstract int updateInternal(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs,
      boolean notify);

  /**
   * Hook called right after every beginTransaction in this class, before any write.
   */
  protected void onTransactionStart() {
    // do nothing.
  }

  public abstract SQLiteOpenHelper createDbHelper(Context context);

  public final ContentResolver getResolver() {
    Context context = getContext();
    return context != null ? context.getContentResolver() : null;
  }

  protected void onDatabaseReset() {
    // do nothing.
  }

  /**
   * Order matters: the subclass hook runs first, the file name is read before close, the file is
   * deleted, and then a new helper replaces the closed one.
   */
  public final void resetDatabase() {
    onDatabaseReset();

    final Context context = getContext();

    final String name = dbHelper.getDatabaseName();

    dbHelper.close();
    context.deleteDatabase(name);

    this.dbHelper = createDbHelper(getContext());
  }

  public final SQLiteOpenHelper getDbHelper() {
    return dbHelper;
  }

  protected void notifyUris(boolean notify) {
    final ContentResolver resolver = getResolver();

    // Without a context nothing is sent and the pending Uris stay queued for a later call.
    if (resolver == null) {
      return;
    }

    final Set<Uri> uris;
    // Copy and clear under the lock, then notify outside it so addPendingUris callers are not held
    // up by resolver calls.
    synchronized (pendingUris) {
      uris = new HashSet<>(pendingUris);
      pendingUris.clear();
    }

    for (Uri uri : uris) {
      // A true notify argument turns off descendant notification for every Uri; when false,
      // isNotifyDescendants decides per Uri.
      resolver.notifyChange(uri, null, !notify && isNotifyDescendants(uri));
    }
  }

  /**
   * Queues Uris to be notified after the end of the current transaction.
   *
   * @param uris A list of pending Uris to send
   */
  protected final void addPendingUris(List<Uri> uris) {
    synchronized (pendingUris) {
      pendingUris.addAll(uris);
    }
  }
}

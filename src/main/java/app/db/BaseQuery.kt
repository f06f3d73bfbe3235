package app.db

import android.database.DataSetObservable

/**
 * The data set observers of one watched query: notifyChanged tells each of them, and hasObservers
 * tells whether any is left, so that its watcher can be dropped with the last one.
 */
open class BaseQuery : DataSetObservable() {
    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }
}

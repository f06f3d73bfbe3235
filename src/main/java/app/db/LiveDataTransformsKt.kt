/*
 * Bridges SQLDelight queries to LiveData. A query becomes a LiveData that re-emits the query on
 * each change, and three mappers re-run it on a TaskScheduler and post the mapped results. The
 * query listener is attached only while the final LiveData has observers, because a
 * MediatorLiveData observes its source only while active.
 */
package app.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.scheduler.TaskScheduler
import com.squareup.sqldelight.Query

// Emits the query itself whenever it is observed or its results change.
fun <T : Any> Query<T>.toLiveData(): LiveData<Query<T>> {
    class QueryLiveData: LiveData<Query<T>>(), Query.Listener {
        // SQLDelight calls this on the thread that wrote, so the query is posted to the main thread.
        override fun queryResultsChanged() = postValue(this@toLiveData)

        /**
         * Emitting on activation gives a new observer the current results at once, instead of
         * waiting for the next write.
         */
        override fun onActive() {
            this@toLiveData.addListener(this)
            setValue(this@toLiveData)
        }

        override fun onInactive() {
            this@toLiveData.removeListener(this)
        }
    }

    return QueryLiveData()
}

fun <T: Any, R: Any> LiveData<Query<T>>.mapOnScheduler(
    scheduler: TaskScheduler,
    map: (T) -> R?,
): LiveData<List<R>> {
    val result = MediatorLiveData<List<R>>()

    // Each emission queues a separate job that re-executes the query. If several posts land before
    // the main thread runs, postValue delivers only the latest.
    val transform: (Query<T>) -> Unit = {
        scheduler.execute { result.mapNotNullInto(it, map) }
    }

    result.addSource(this, Observer(transform))
    return result
}

private fun <T: Any, R: Any> MediatorLiveData<List<R>>.mapNotNullInto(
    query: Query<T>,
    map: (T) -> R?
) {
    // Rows that the mapper turns into null are dropped: for rows a, b and c where b maps to null,
    // a two-item list is posted.
    val rows = query.executeAsList().mapNotNull {
        map.invoke(it)
    }
    // The scheduler runs this off the main thread, where a LiveData takes a value only by posting it.
    postValue(rows)
}

fun <T: Any, R: Any> LiveData<Query<T>>.mapListOnScheduler(
    scheduler: TaskScheduler,
    map: (T) -> R,
): LiveData<List<R>> {
    val result = MediatorLiveData<List<R>>()

    val transform: (Query<T>) -> Unit = {
        scheduler.execute { result.mapInto(it, map) }
    }

    result.addSource(this, Observer(transform))
    return result
}

private fun <T: Any, R: Any> MediatorLiveData<List<R>>.mapInto(
    query: Query<T>,
    transform: (T) -> R
) {
    val rows = query.executeAsList().map {
        transform.invoke(it)
    }
    postValue(rows)
}

fun <T: Any, R> LiveData<Query<T>>.mapNextOnScheduler(
    scheduler: TaskScheduler,
    map: (T) -> R,
): LiveData<R?> {
    val result = MediatorLiveData<R?>()

    val transform: (Query<T>) -> Unit = {
        scheduler.execute { it.mapNextInto(result, map) }
    }

    result.addSource(this, Observer(transform))
    return result
}

private fun <T: Any, R> Query<T>.mapNextInto(
    result: MediatorLiveData<R?>,
    map: (T) -> R
) {
    // Only the first row is read, and use closes the cursor even if mapping throws. An empty
    // result and a row that maps to null both post null.
    execute().use { cursor ->
        val item = if (cursor.next()) {
            val row = mapper.invoke(cursor)
            map.invoke(row)
        } else {
            null
        }

        result.postValue(item)
    }
}

/*
 * Publishes ContentResultEvent for one content id while the LiveData has active observers.
 * onActive registers a store observer for that id and runs a CachedContentTask at once. Each
 * change notification runs the task again, and each result becomes the new value. onInactive
 * unregisters the observer, so changes made while inactive show up only when the next onActive
 * reruns the task.
 */
package app.content9

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.content11.ContentStore
import app.content9.CachedContentTask.CachedContentResult
import app.content9.CachedContentTask.CachedContentTaskArgs
import app.content9.CachedContentTask.CachedContentTaskBase
import app.content9.ContentRepository.ContentResultEvent
import usecase.DatabaseTaskHandler

class WidgetLiveData(
    private val databaseTaskHandler: DatabaseTaskHandler,
    private val contentRepository: ContentStore,
    private val contentId: String
) : LiveData<ContentResultEvent>() {

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            runTask()
        }
    }

    private val taskCallback = object : CachedContentTaskBase() {
        override fun onResult(response: CachedContentResult) {
            value = ContentResultEvent(response.content)
        }
    }

    override fun onActive() {
        contentRepository.registerObserver(contentId, dataSetObserver)
        runTask()
    }

    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, dataSetObserver)
    }

    private fun runTask() {
        val task = CachedContentTask(contentRepository, CachedContentTaskArgs(contentId))
        databaseTaskHandler.execute(task, taskCallback)
    }
}

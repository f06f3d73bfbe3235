/*
 * Exposes one widget of one content entry as LiveData and reloads it whenever the ContentStore
 * reports a change for that content id. The observer is registered only between onActive and
 * onInactive. Both activation and each change notification run a new GetContentWidgetUseCase for
 * the content and widget ids on the DatabaseTaskHandler. Results are set with postValue, which may
 * be called from any thread.
 */
package app.content9

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.media3.TextTransform
import app.content.model.ContentBlock
import app.content11.ContentStore
import usecase.DatabaseTaskHandler
import app.result3.UserNameFormatter

class WidgetLiveData2(
    private val databaseTaskHandler: DatabaseTaskHandler,
    private val contentRepository: ContentStore,
    private val contentId: String,
    private val widgetId: String,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter
) : LiveData<ContentBlock?>() {

    private val contentObserver = object : DataSetObserver() {
        override fun onChanged() {
            fetchWidget()
        }
    }

    /**
     * This callback extends the use case's failure type and overrides only onResult, so failures
     * are left to that base class.
     */
    private val responseCallback = object : GetContentWidgetUseCase.ContentWidgetFailure() {
        override fun onResult(response: GetContentWidgetUseCase.ContentWidgetResponse) {
            postValue(response.widget)
        }
    }

    override fun onActive() {
        contentRepository.registerObserver(contentId, contentObserver)
        // Because changes are not observed while inactive, every activation fetches again.
        fetchWidget()
    }

    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, contentObserver)
    }

    fun asLiveData(): LiveData<ContentBlock?> = this

    private fun fetchWidget() {
        val request = GetContentWidgetUseCase.ContentWidgetRequest(contentId, widgetId)
        val useCase = GetContentWidgetUseCase(
            contentRepository,
            mediaUrlBuilder,
            userImageUrlBuilder,
            request
        )
        databaseTaskHandler.execute(useCase, responseCallback)
    }
}

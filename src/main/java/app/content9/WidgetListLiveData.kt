/*
 * Exposes the widget list of one content entry as LiveData and reloads it whenever the
 * ContentStore reports a change. While the LiveData is active, an observer is registered for the
 * content id. Both activation and each change notification run a new GetDocumentWidgetsUseCase on
 * the DatabaseTaskHandler. Results are set with postValue, which may be called from any thread and
 * delivers to observers on the main thread.
 */
package app.content9

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.media3.TextTransform
import app.content.model.ContentBlock
import app.content11.ContentStore
import usecase.DatabaseTaskHandler
import app.result3.UserNameFormatter

class WidgetListLiveData(
    private val databaseTaskHandler: DatabaseTaskHandler,
    private val contentRepository: ContentStore,
    private val contentId: String,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter
) : LiveData<List<ContentBlock>>() {

    private val contentObserver = object : DataSetObserver() {
        override fun onChanged() {
            fetchWidgetList()
        }
    }

    /**
     * This callback extends the use case's failure type and overrides only onResult, so failures
     * are left to that base class.
     */
    private val responseCallback = object : GetDocumentWidgetsUseCase.DocumentWidgetsFailure() {
        override fun onResult(response: GetDocumentWidgetsUseCase.DocumentWidgetsResponse) {
            postValue(response.widgets)
        }
    }

    override fun onActive() {
        contentRepository.registerObserver(contentId, contentObserver)
        // Because changes are not observed while inactive, every activation fetches again.
        fetchWidgetList()
    }

    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, contentObserver)
    }

    fun asLiveData(): LiveData<List<ContentBlock>> = this

    private fun fetchWidgetList() {
        val request = GetDocumentWidgetsUseCase.DocumentWidgetsRequest(contentId)
        val useCase = GetDocumentWidgetsUseCase(
            contentRepository,
            mediaUrlBuilder,
            userImageUrlBuilder,
            request
        )
        databaseTaskHandler.execute(useCase, responseCallback)
    }
}

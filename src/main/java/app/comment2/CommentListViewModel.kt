/*
 * Exposes the comments of one item as LiveData that refreshes itself while it has active
 * observers. On activation it registers a change observer with the store for itemId and loads at
 * once, and every later store change triggers another load until the last observer leaves.
 * Subclasses implement reload to start a load that reports back through responseCallback. A
 * successful response becomes the new value.
 */
package app.comment2

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.account2.OwnerLocalDataSource
import comment.Comments
import app.comment.store.LocalDataStore
import app.markdown.MarkdownRenderer
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import usecase.Cancellable
import usecase.DatabaseTaskHandler
import app.util3.ErrorMessage

abstract class CommentListViewModel(
    protected val databaseTaskHandler: DatabaseTaskHandler,
    protected val ownerDataSource: OwnerLocalDataSource,
    protected val commentableItemRepository: LocalDataStore,
    protected val markdown: MarkdownRenderer,
    protected val documentUrlBuilder: TextFormatter,
    protected val mediaUrlBuilder: TextTransform,
    protected val videoThumbnailUrlBuilder: StringMapper,
    protected val itemId: String
) :
    LiveData<Comments>() {

    private val contentObserver = object : DataSetObserver() {

        override fun onChanged() {
            reload()
        }
    }

    protected val responseCallback =
        object : Cancellable.Callback<CommentSyncUseCase.ResponseValue> {
            override fun onSuccess(response: CommentSyncUseCase.ResponseValue) {
                handleResponse(response)
            }

            override fun onError(error: String) {
                // Errors are wrapped into an ErrorMessage, but handleError ignores it, so
                // observers keep the last published comments.
                handleError(ErrorMessage.create(error))
            }
        }


    override fun onActive() {

        commentableItemRepository.registerObserver(itemId, contentObserver)
        // Loads immediately because the observer only fires on later changes, not on registration.
        reload()
    }


    override fun onInactive() {
        commentableItemRepository.unregisterObserver(itemId, contentObserver)
    }


    protected abstract fun reload()

    private fun handleResponse(response: CommentSyncUseCase.ResponseValue) {
        value = response.comments
    }

    private fun handleError(errorMessage: ErrorMessage) {
        // Nothing to do here
    }
}

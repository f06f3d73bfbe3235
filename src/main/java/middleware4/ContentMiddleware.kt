/*
 * Handles the web-in-mobile init and refresh actions by starting two loads for the shown content:
 * a cached content load and a remote page request. Each action is forwarded first, and the
 * identifier is read before and after to find out whether the reducer changed it. On a new
 * identifier, or on a refresh after a remote error, any running task is cancelled with an Idle
 * result, then Loading is dispatched and a fresh task is started. Each task's callback later
 * dispatches Succeed, Empty or Failed to the store. The two task fields are the only state, and
 * each is replaced whenever its load restarts.
 */
package middleware4

import app.content5.ContentIdentifier
import app.content9.CachedContentTask
import app.content9.ContentRepository
import app.content9.FetchContentUseCase
import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsLoadResult
import app.contentdetails2.ContentDetailsRefreshResult
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentDetailsWebInMobileAction
import app.contentdetails2.ContentLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import usecase.UseCase

/**
 * Load the content and the page

 * @property contentUseCase the use case to retrieve the content
 */
class ContentMiddleware(
    private val contentUseCase: ContentRepository
) : Middleware<ContentDetailsAction> {
    /**
     * Cached-load task, set only for ById identifiers and cleared only by cancelContentJob.
     */
    private var contentJob: CachedContentTask? = null
    private var pageJob: FetchContentUseCase? = null

    private fun createContentCallback(store: ApiFields<ContentDetailsAction, *>) = ContentCallback(store)

    private fun createPageCallback(store: ApiFields<ContentDetailsAction, *>) = PageCallback(store)

    /**
     * Any other action passes through unchanged.
     */
    override fun invoke(action: ContentDetailsAction, store: ApiFields<ContentDetailsAction, *>, next: Next<Action>) {
        when (action) {
            is ContentDetailsWebInMobileAction.InitWebInMobile,
            is ContentDetailsWebInMobileAction.Refresh -> {
                // Read before forwarding so that the reducer's update to the identifier can be
                // detected afterwards.
                val contentIdentifier = (store.currentState as ContentDetailsState).contentDetailsWebInMobileState.contentIdentifier

                next.invoke(action)

                val identifier = (store.currentState as ContentDetailsState).contentDetailsWebInMobileState.contentIdentifier
                val hasContentChanged = contentIdentifier != identifier
                // a refresh reloads the content only after a failed remote load
                val isRefreshAfterError = action is ContentDetailsWebInMobileAction.Refresh &&
                        (store.currentState as ContentDetailsState).contentDetailsWebInMobileState.contentLoadingRemoteDataState is ContentLoadingState.Error

                // Example: an init with the same identifier starts nothing, a Refresh while the
                // remote state is Error restarts both loads even with the same identifier, and a
                // null identifier never starts a load.
                if (identifier != null && (hasContentChanged || isRefreshAfterError)) {
                    // Only id-based identifiers get a cached load; other identifier kinds go
                    // straight to the remote page request.
                    if (identifier is ContentIdentifier.ById) {
                        cancelContentJob(next)
                        // Loading is dispatched after the old task's Idle result, so the
                        // state ends in Loading.
                        next.invoke(ContentDetailsLoadResult.Loading)
                        contentJob = contentUseCase.loadCachedContent(CachedContentTask.CachedContentTaskArgs(identifier.id), createContentCallback(store))
                    }

                    // The remote request runs for every identifier kind and keeps the same
                    // Idle-then-Loading order as the cached load.
                    cancelPageJob(next)
                    next.invoke(ContentDetailsRefreshResult.Loading)
                    // Kept so that the next init or refresh can cancel this request before
                    // starting another.
                    pageJob = contentUseCase.requestContent(FetchContentUseCase.RequestValues(identifier), createPageCallback(store))
                }
            }

            else -> next.invoke(action)
        }
    }

    /**
     * Idle is dispatched only when a task was running; with no task this does nothing.
     */
    private fun cancelContentJob(next: Next<Action>) {
        contentJob?.let {
            it.cancel()
            next.invoke(ContentDetailsLoadResult.Idle)
            contentJob = null
        }
    }

    /**
     * Works like cancelContentJob for the page request and dispatches the refresh Idle result.
     */
    private fun cancelPageJob(next: Next<Action>) {
        pageJob?.let {
            it.cancel()
            next.invoke(ContentDetailsRefreshResult.Idle)
            pageJob = null
        }
    }

    /** Callback for the content use case */
    private class ContentCallback(private val store: ApiFields<ContentDetailsAction, *>) : UseCase.Callback<CachedContentTask.CachedContentResult> {
        /**
         * Results are sent with store.dispatch, because the callback runs after invoke has
         * returned and holds no next.
         */
        override fun onSuccess(response: CachedContentTask.CachedContentResult) {
            with(response) {
                // A result with null content is reported as Empty, not as a failure.
                content?.also {
                    store.dispatch(ContentDetailsLoadResult.Succeed(it))
                } ?: store.dispatch(ContentDetailsLoadResult.Empty)
            }
        }

        /**
         * The raw error text is wrapped into an ErrorMessage for the Failed result.
         */
        override fun onError(error: String) {
            store.dispatch(ContentDetailsLoadResult.Failed(ErrorMessage.fromText(error)))
        }
    }

    /** Callback for the page use case */
    private class PageCallback(private val store: ApiFields<ContentDetailsAction, *>) : UseCase.Callback<FetchContentUseCase.ResponseValue> {
        override fun onSuccess(response: FetchContentUseCase.ResponseValue) {
            store.dispatch(ContentDetailsRefreshResult.Succeed(response.content))
        }

        override fun onError(error: String) {
            store.dispatch(ContentDetailsRefreshResult.Failed(ErrorMessage.fromText(error)))
        }
    }
}

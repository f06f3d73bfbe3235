/*
 * Drives a paged document list for either a media path query or a content widget query, and merges
 * load status and page data into one DocumentListViewState stream. A new query sent through
 * dispatch goes into queryLiveData, and switchMap turns it into a LivePagedList. That list's data
 * sources call back into loadPage and loadPageWithCursor on the network scheduler. Each loader
 * reduces a loading state and then a result state into the internal view state, and queues
 * load-more error messages once the list has items. Refresh and LoadMore events reach the current
 * data source through closures stored when the paged list is built.
 */
package app.documentlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.content9.ContentRepository
import app.documents3.DocumentListViewState
import app.documents3.ErrorState2
import app.documents3.PickerEvent
import app.documents3.PickerQuery
import app.documents3.SearchResult
import app.feed2.LoadState
import app.media3.MediaPickerInteractor
import app.scheduler.TaskScheduler
import app.util3.ErrorMessage
import java.util.LinkedList

internal class DocumentListViewModel(
    private val contentUseCase: ContentRepository,
    private val mediaPickerUseCase: MediaPickerInteractor,
    private val networkTaskScheduler: TaskScheduler
) : ViewModel() {

    /**
     * Both closures are replaced by createPagedList for each new query. They are null until the
     * first query arrives, so Refresh and LoadMore before Init do nothing.
     */
    private var invalidateAction: (() -> Unit)? = null
    private var retryAction: (() -> Unit)? = null
    private val viewStateLiveData = MutableLiveData<InternalDocumentListViewState>()
    /**
     * Mirrors the posted value because postValue applies later. reduceViewState copies from this
     * field, so back-to-back updates build on each other without waiting for the main thread.
     */
    private var viewState: InternalDocumentListViewState = InternalDocumentListViewState()
    private val loadMoreLiveData = MutableLiveData<ErrorState2>()
    private var loadMoreState: ErrorState2 = ErrorState2.NoErrors
    private val queryLiveData = MutableLiveData<PickerQuery>()
    /**
     * switchMap detaches the previous query's paged list, so only the latest query feeds the
     * merged state.
     */
    private val pagedListLiveData: LiveData<PagedList<Any>> = queryLiveData.switchMap { query ->
        createPagedList(query)
    }
    /**
     * viewStateLiveData fills the status fields and pagedListLiveData fills data. Each source
     * copies over the last merged value, so neither wipes out the other's fields.
     */
    private val pagedList = MediatorLiveData<DocumentListViewState>()
    private var currentQuery: PickerQuery? = null

    init {
        pagedList.addSource(viewStateLiveData) { state ->
            applyViewState(pagedList, state)
        }
        pagedList.addSource(pagedListLiveData) { data ->
            applyQuery(pagedList, data)
        }
        // Starts in the loading state, so the screen shows progress before any query is set.
        setViewState(InternalDocumentListViewState(isLoading = true))
    }

    private fun setLoadMoreState(state: ErrorState2) {
        loadMoreState = state
        loadMoreLiveData.postValue(state)
    }

    private fun setViewState(state: InternalDocumentListViewState) {
        viewState = state
        viewStateLiveData.postValue(state)
    }

    private fun createPagedList(query: PickerQuery): LiveData<PagedList<Any>> {

        val sourceFactory = DocumentDataSourceFactory(this, query, networkTaskScheduler)
        // These closures read sourceLiveData.value when invoked, not now, so they act on whichever
        // source the factory created last, including sources created after an invalidation.
        invalidateAction = { sourceFactory.sourceLiveData.value?.invalidate() }
        retryAction = { sourceFactory.sourceLiveData.value?.retry() }

        // With placeholders off, the list holds only loaded items. With prefetch distance 30, the
        // next page is requested once the user is within 30 items of the end.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(30)
                .setPrefetchDistance(30)
                .build()

        val builder = LivePagedListBuilder(sourceFactory, config)

        // The fetch executor is where loadInitial and loadAfter run, so every loader below runs
        // off the main thread and publishes only through postValue.
        return builder.setFetchExecutor(networkTaskScheduler).build()
    }

    fun getLoadMoreState(): MutableLiveData<ErrorState2> {
        return loadMoreLiveData
    }

    fun getPagedList(): LiveData<DocumentListViewState> {
        return pagedList
    }

    /**
     * page receives the data source's requestedLoadSize, so it is a count of items, not a page
     * index.
     */
    fun loadPage(query: PickerQuery, page: Int): SearchResult {
        return when (query) {
            is PickerQuery.PathQuery -> loadMediaPage(query, page)
            is PickerQuery.WidgetQuery -> loadContentPage(query, page)
        }
    }

    /**
     * Used for every page after the first; cursor is the key returned by the previous successful
     * load.
     */
    fun loadPageWithCursor(query: PickerQuery, page: Int, cursor: String): SearchResult {
        return when (query) {
            is PickerQuery.PathQuery -> loadMediaPageWithCursor(query, page, cursor)
            is PickerQuery.WidgetQuery -> loadContentPageWithCursor(query, page, cursor)
        }
    }

    fun dispatch(command: PickerEvent) {
        when (command) {
            is PickerEvent.Init -> {
                // Sending an equal query again keeps the existing paged list and its loaded pages
                // instead of starting over.
                if (command.query != currentQuery) {
                    setQuery(command.query)
                }
            }
            // Removes the oldest queued load-more error; see navigateBack.
            PickerEvent.Dismiss -> navigateBack()
            PickerEvent.Refresh -> invalidateAction?.invoke()
            // Re-runs the last failed page load, if there is one.
            PickerEvent.LoadMore -> retryAction?.invoke()
        }
    }

    private fun applyViewState(pagedList: MediatorLiveData<DocumentListViewState>, viewState: InternalDocumentListViewState) {
        val oldViewState = pagedList.value ?: DocumentListViewState()
        val newDocumentListViewState = oldViewState.copy(errorMessage = viewState.errorMessage,
                errorMessageLoadingMore = viewState.errorMessageLoadingMore,
                isLoading = viewState.isLoading,
                isLoadingMore = viewState.isLoadingMore)
        pagedList.value = newDocumentListViewState
    }

    /**
     * Replaces only data and keeps the status fields last set by applyViewState.
     */
    private fun applyQuery(target: MediatorLiveData<DocumentListViewState>, data: PagedList<Any>?) {
        val oldViewState = target.value ?: DocumentListViewState()
        val newViewState = oldViewState.copy(data = data)
        target.value = newViewState
    }

    /**
     * Appends to the existing queue only when the current state has hasErrors set; otherwise it
     * starts a new queue holding just this message. For example, [A] with hasErrors true plus B
     * gives [A, B] with hasErrors true, while a first error B gives [B] with hasErrors false.
     */
    private fun addErrorMessage(message: String) {
        val state = loadMoreState as? ErrorState2.Errors
        val messages = LinkedList<ErrorMessage>()
        if (state != null && state.hasErrors) {
            messages.addAll(state.errorMessages)
        }
        messages.add(ErrorMessage.FACTORY.create(message))
        setLoadMoreState(ErrorState2.Errors(messages, state != null && state.hasErrors))
    }

    private fun setQuery(query: PickerQuery?) {
        currentQuery = query

        if (query != null) {
            // This is setValue, so dispatch must be called on the main thread. A null query
            // records currentQuery but leaves the current list in place.
            queryLiveData.value = query
        }
    }

    private fun navigateBack() {
        // Drops the oldest queued message. For example, [A, B] becomes [B] with hasErrors false,
        // and [A] becomes NoErrors. Any state without hasErrors set also ends as NoErrors.
        var newState: ErrorState2 = ErrorState2.NoErrors
        val state = loadMoreState as? ErrorState2.Errors
        if (state != null && state.hasErrors) {
            val queue = LinkedList<ErrorMessage>(state.errorMessages)
            queue.removeFirst()
            newState = if (queue.isEmpty()) ErrorState2.NoErrors else ErrorState2.Errors(queue, false)
        }
        setLoadMoreState(newState)
    }

    private fun reduceViewState(loadState: LoadState) {
        val newViewState = when (loadState) {
            is LoadState.Loading -> viewState.copy(errorMessage = null, errorMessageLoadingMore = null,
                    isLoading = true, isLoadingMore = false)
            is LoadState.Loaded -> viewState.copy(errorMessage = null, errorMessageLoadingMore = null,
                    isLoading = false, isLoadingMore = false)
            is LoadState.Error -> viewState.copy(
                    errorMessage = if (pagedListLiveData.value?.isNotEmpty() == true) null else loadState.error,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false)
            is LoadState.LoadingMore -> viewState.copy(errorMessage = null, errorMessageLoadingMore = null,
                    isLoading = false, isLoadingMore = true)
            is LoadState.LoadedMore -> viewState.copy(errorMessage = null, errorMessageLoadingMore = null,
                    isLoading = false, isLoadingMore = false)
            is LoadState.LoadMoreError -> viewState.copy(errorMessage = null,
                    errorMessageLoadingMore = ErrorMessage.FACTORY.create(loadState.message),
                    isLoading = false, isLoadingMore = false)
            // Idle keeps the state unchanged but still posts it again.
            LoadState.LoadStateIdle -> viewState
        }
        setViewState(newViewState)
    }

    private fun updateErrorMessage(loadState: LoadState) {
        // Works with the Error branch of reduceViewState: an error is queued only when the list
        // already has items, so the same failure never appears both full-screen and in the queue.
        when (loadState) {
            is LoadState.Error -> {
                if (pagedListLiveData.value?.isNotEmpty() == true) {
                    addErrorMessage(loadState.error.text.orEmpty())
                }
            }
            is LoadState.LoadMoreError -> {
                if (pagedListLiveData.value?.isNotEmpty() == true) {
                    addErrorMessage(loadState.message)
                }
            }
            else -> {}
        }
    }

    private fun loadMediaPage(query: PickerQuery.PathQuery, page: Int): SearchResult {
        // Posting the loading state first clears old errors and shows progress before the
        // synchronous search call below.
        var loadState: LoadState = LoadState.Loading()
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        val pagePathData = mediaPickerUseCase.searchDocuments(query.docPath, query.searchTypes, page, query.serializedProperties)

        // Success and failure are both reported to the view state, and the raw SearchResult goes
        // back to the data source, which decides whether to store a retry.
        loadState = when (pagePathData) {
            is SearchResult.Error -> LoadState.Error(ErrorMessage.FACTORY.create(pagePathData.errorMsg))
            is SearchResult.Success -> LoadState.Loaded(pagePathData.items)
        }
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        return pagePathData
    }

    private fun loadContentPage(query: PickerQuery.WidgetQuery, page: Int): SearchResult {
        // Same sequence as loadMediaPage, but for a content widget query through the content
        // repository.
        var loadState: LoadState = LoadState.Loading()
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        val pagePathData = contentUseCase.getStreamSource(query.contentId, page, query.widgetId)

        loadState = when (pagePathData) {
            is SearchResult.Error -> LoadState.Error(ErrorMessage.FACTORY.create(pagePathData.errorMsg))
            is SearchResult.Success -> LoadState.Loaded(pagePathData.items)
        }
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        return pagePathData
    }

    private fun loadMediaPageWithCursor(query: PickerQuery.PathQuery, page: Int, cursor: String): SearchResult {
        // Cursor loads use the load-more states, so progress and failures appear in the load-more
        // area rather than replacing the whole list.
        var loadState: LoadState = LoadState.LoadingMore()
        reduceViewState(loadState)
        updateErrorMessage(loadState)
        val pagePathData = mediaPickerUseCase.loadMoreDocuments(query.docPath, query.searchTypes, page, cursor, query.serializedProperties)
        // A failed cursor load becomes LoadMoreError, which reduceViewState shows as
        // errorMessageLoadingMore even when the list is empty.
        loadState = when (pagePathData) {
            is SearchResult.Error -> LoadState.LoadMoreError(pagePathData.errorMsg)
            is SearchResult.Success -> LoadState.LoadedMore(pagePathData.items)
        }
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        return pagePathData
    }

    private fun loadContentPageWithCursor(query: PickerQuery.WidgetQuery, page: Int, cursor: String): SearchResult {
        // Same sequence as loadMediaPageWithCursor; the cursor comes before the load size in this
        // repository call.
        var loadState: LoadState = LoadState.LoadingMore()
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        val pagePathData = contentUseCase.getStreamSourceAt(query.contentId, cursor, page, query.widgetId)

        loadState = when (pagePathData) {
            is SearchResult.Error -> LoadState.LoadMoreError(pagePathData.errorMsg)
            is SearchResult.Success -> LoadState.LoadedMore(pagePathData.items)
        }
        reduceViewState(loadState)
        updateErrorMessage(loadState)

        return pagePathData
    }

    /**
     * Holds only the status part of the screen state; page data is merged in separately by
     * applyQuery.
     */
    private data class InternalDocumentListViewState(
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false
    )

    companion object
}

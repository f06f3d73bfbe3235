/*
 * Pages a PickerQuery for the paging library by handing each load to DocumentListViewModel, which
 * returns a SearchResult. The first load calls loadPage. Each later page calls loadPageWithCursor
 * with the cursor returned by the previous page. Loading backwards does nothing. A failed load
 * stores a closure that repeats the same call, and retry runs that closure on the retry executor.
 */
package app.documentlist

import androidx.paging.PageKeyedDataSource
import app.documents3.PickerQuery
import app.documents3.SearchResult
import java.util.concurrent.Executor

internal class DocumentDataSource(
    private val documentListViewModel: DocumentListViewModel,
    private val query: PickerQuery,
    private val retryExecutor: Executor
) : PageKeyedDataSource<String, Any>() {

    /**
     * Holds the last failed load. It is cleared on success and taken before each retry, so each
     * failure is re-run at most once per retry call.
     */
    private var retryAction: (() -> Unit)? = null

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Any>) {
        val result = documentListViewModel.loadPageWithCursor(query, params.requestedLoadSize, params.key)

        when (result) {

            is SearchResult.Error -> retryAction = {
                loadAfter(params, callback)
            }

            is SearchResult.Success -> {
                retryAction = null
                // The returned cursor becomes the key of the next loadAfter call.
                callback.onResult(result.items, result.cursor)
            }
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Any>) {}

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Any>) {
        val result = documentListViewModel.loadPage(query, params.requestedLoadSize)

        when (result) {

            is SearchResult.Error -> retryAction = {
                loadInitial(params, callback)
            }

            is SearchResult.Success -> {
                retryAction = null
                callback.onResult(result.items, null, result.cursor)
            }
        }
    }

    fun retry() {
        val action = retryAction
        // Cleared before scheduling, so a second retry call made before the closure runs does
        // nothing.
        retryAction = null
        if (action != null) {
            retryExecutor.execute { action() }
        }
    }
}

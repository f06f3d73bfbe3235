/*
 * Feeds dashboard items to the paging library by asking the view model for a first page and then
 * for the pages after a string cursor. A failed load sends nothing to the callback. Instead it
 * stores a closure that repeats the same call, and retryPending later runs that closure on the
 * executor. A success clears any stored retry and passes the returned cursor on as the next key.
 */
package app.social.dashboard

import androidx.paging.PageKeyedDataSource
import app.core.fn.ActionCallback
import app.share.ItemsResult.Error as ItemsError
import app.share.ItemsResult.Success as ItemsSuccess
import app.share.SocialDashboardItem
import garrilio.dashboard.GarriLioDashboardViewModel
import java.util.concurrent.Executor

class SocialDashboardDataSource(
    private val socialDashboardViewModel:GarriLioDashboardViewModel,
    private val retryExecutor:Executor
) : PageKeyedDataSource<Any,SocialDashboardItem>(){
   
    private var pendingRetry: ActionCallback? = null
    override fun loadInitial(
        params: LoadInitialParams<Any>,
        callback: LoadInitialCallback<Any, SocialDashboardItem>
    ) {
        when( val response = socialDashboardViewModel.loadPage(params.requestedLoadSize) ){
            is ItemsError -> {
                pendingRetry = { loadInitial(params, callback) }
            }
            is ItemsSuccess -> {
                pendingRetry = null
                callback.onResult(response.items, null, response.cursor)
            }
        }
    }

    /**
     * Left empty, so no page is ever loaded before the first one.
     */
    override fun loadBefore(
        params: LoadParams<Any>,
        callback: LoadCallback<Any, SocialDashboardItem>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Any>,
        callback: LoadCallback<Any, SocialDashboardItem>
    ) {
        // The key is cast to String because it is the cursor that the previous successful load
        // passed to onResult.
        when( val response = socialDashboardViewModel.loadNextPage(params.requestedLoadSize, params.key as String) ){
            is ItemsError ->{
                pendingRetry = { loadAfter(params, callback) }
            }
            is ItemsSuccess->{
                pendingRetry = null
                callback.onResult(response.items, response.cursor)
            }
        }
    }
    /** Runs the pending retry, if any, and tells whether one ran. */
    fun retryPending(): Boolean {
         return pendingRetry?.let {
             // Cleared before the executor runs it, so a repeated call returns false unless the
             // retried load fails again and stores a new closure.
             pendingRetry = null
             retryExecutor.execute { it() }
             true
         } ?: false
    }
}

/*
 * Starts, on each ViewAction.Init, one coroutine that collects the search-action flow and turns
 * each item into a store effect: query changes become SetTitle dispatches, and commands go to the
 * web view data source as its listener. The action is passed down the chain first, so the store
 * has handled Init before collection begins.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.SetTitle
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.search.SearchActions
import app.store3.ApiFields
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Will subscribe the middleware to specific Flows once it has been initialised.
 */
class InputStreamMiddleware(
    private val scope: CoroutineScope,
    private val inputData: Flow<SearchActions>,
    private val webViewDataSource: WebViewDataSource
) : Middleware<Action> {
    /**
     * Holds the running collection so that a repeated Init can cancel it; without this, each Init
     * would add another collector and every query would be dispatched more than once.
     */
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)
        when (action) {
            is ViewAction.Init -> {
                collectJob?.cancel()
                collectJob = scope.launch {
                    inputData.collect { value ->
                        when (value) {
                            is SearchActions.SearchQueryChanged -> {
                                store.dispatch(SetTitle(value.query))
                            }
                            is SearchActions.SearchCommand -> {
                                webViewDataSource.setListener(value.command)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Passes search input from the store to a shared flow. On NoArgActionOne with a page URL in the
 * state, it dispatches a SearchAction carrying that URL as a query change. That dispatch comes
 * back through this middleware, where every SearchAction is emitted into inputData in a coroutine.
 */
package middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.webpages3.SearchAction
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.search.SearchActions

class WebViewInputMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>
) : Middleware<WebpagesAction> {

    private var job: Job? = null

    override fun invoke(action: WebpagesAction, store: ApiFields<WebpagesAction, *>, next: Next<Action>) {
        next(action)
        if (action is WebpagesInputAction.NoArgActionOne) {
            (store.currentState as WebpagesState).webpageUrl?.let {
                // This dispatch re-enters invoke, which then takes the SearchAction branch below.
                store.dispatch(SearchAction(SearchActions.SearchQueryChanged(it)))
            }
        }
        if (action is SearchAction) {
            // Emitting into a shared flow can suspend. Cancelling first means only the latest
            // pending search is delivered.
            job?.cancel()
            job = scope.launch {
                inputData.emit(action.searchAction)
            }
        }
    }
}

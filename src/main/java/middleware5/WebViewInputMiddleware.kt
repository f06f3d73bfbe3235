package middleware5

import app.store3.Store
import app.webpages3.SearchAction
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import webview.SearchActions

class WebViewInputMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>
) : (WebpagesAction, Store, (WebpagesAction) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: WebpagesAction, store: Store, next: (WebpagesAction) -> Unit) {
        next(action)
        if (action is WebpagesInputAction.NoArgActionOne) {
            (store.state as WebpagesState).webpageUrl?.let {
                // This dispatch re-enters the chain as a SearchAction and is emitted by the branch
                // below.
                store.dispatch(SearchAction(SearchActions.SearchQueryChanged(it)))
            }
        }
        if (action is SearchAction) {
            // Cancels an emit still suspended on a full buffer, so only the latest query is
            // delivered.
            job?.cancel()
            job = scope.launch {
                inputData.emit(action.searchAction)
            }
        }
    }
}

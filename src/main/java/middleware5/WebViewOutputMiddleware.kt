/*
 * Turns web view output into store actions. On NoArgActionOne it starts collecting outputData in
 * the given scope. StateChanged maps to WebViewOutputObservedAction, Finished maps to a finish
 * result of OK, and any other output is reported through ErrorUtils. Collection of a shared flow
 * never completes on its own, so the job runs until it is cancelled here or the scope ends.
 */
package middleware5

import app.feed2.CompletionResult
import app.helpers.ErrorUtils
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.webpages3.WebViewOutputObservedAction
import app.webpages3.WebViewSetFinishResult
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import webview.ContentOutput

class WebViewOutputMiddleware(
    private val scope: CoroutineScope,
    private val outputData: MutableSharedFlow<ContentOutput>
) : Middleware<WebpagesAction> {

    private var job: Job? = null

    override fun invoke(action: WebpagesAction, store: ApiFields<WebpagesAction, *>, next: Next<Action>) {
        next(action)

        if (action is WebpagesInputAction.NoArgActionOne) {
            // Cancelling the earlier collector keeps exactly one subscriber; otherwise each
            // NoArgActionOne would add one, and every output would be dispatched several times.
            job?.cancel()
            job = scope.launch {
                outputData.collect(ResultCollector(store))
            }
        }
    }

    private class ResultCollector(private val store: ApiFields<WebpagesAction, *>) : FlowCollector<ContentOutput> {
        /**
         * Runs for each emitted value, in the collecting coroutine, dispatching at most one action
         * per value.
         */
        override suspend fun emit(value: ContentOutput) {
            when (value) {
                is ContentOutput.StateChanged -> {
                    store.dispatch(WebViewOutputObservedAction(value.state))
                }
                is ContentOutput.Finished -> {
                    store.dispatch(WebViewSetFinishResult(CompletionResult.OK))
                }
                else -> ErrorUtils.report()
            }
        }
    }
}

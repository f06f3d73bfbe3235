/*
 * Bridges the web view output stream into store actions. The first action starts a coroutine that
 * collects `webViewOutput` into `StateCollector`. That coroutine is relaunched only after it stops
 * being active, so at most one collection runs. The collector dispatches translation results back
 * to the same store. Anything it cannot map goes to `ErrorUtils.report`.
 */
package app.effects

import app.core.fn.Middleware
import app.flow.SolroBexFlow
import app.store3.ApiFields
import app.store3.Action
import app.comment.action.TranslationState
import app.helpers.ErrorUtils
import app.webview.WebViewOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import webview.ContentOutput

class WebViewOutputMiddleware(
    private val scope: CoroutineScope,
    private val webViewOutput: SolroBexFlow
) : Middleware<Action> {
    private var currentJob: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        // The action is passed on before collection starts, so it reaches the store before any
        // dispatch from the collector.
        next.invoke(action)
        // Cancelling a finished job does nothing; it just clears the way for a new collection.
        if (currentJob == null || currentJob?.isActive == false) {
            currentJob?.cancel()
            currentJob =  scope.launch {
                webViewOutput.collect(StateCollector(store))
            }
        }
    }

    private class StateCollector(private val store: ApiFields<Action, *>) : FlowCollector<Any> {
        override suspend fun emit(contentOutput: Any) {
            // Empty maps to Unchanged and Success to OnSucceed with its language and description.
            // Every other WebOutput, and any value that is not a WebOutput, is reported as an
            // error.
            when (contentOutput) {
                is ContentOutput.WebOutput -> {
                    val output = contentOutput.output
                    if (output == WebViewOutput.Empty) {
                        store.dispatch(TranslationState.Unchanged)
                    } else if (output is WebViewOutput.Success) {
                        store.dispatch(TranslationState.OnSucceed(output.lang, output.description))
                    } else {
                        ErrorUtils.report()
                    }
                }
                else -> ErrorUtils.report()
            }        }
    }
}

package app.middleware

import app.store3.Action
import app.store3.ApiFields
import app.events.FeedIntent
import app.helpers.ErrorUtils
import webview.ContentOutput
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

internal class OutputCollector(private val store: ApiFields<Action, *>) : FlowCollector<ContentOutput> {

    override suspend fun emit(value: ContentOutput) {
        collectOutput(value)
    }

    private suspend fun collectOutput(output: ContentOutput) {
        // Only Finished triggers a space refresh; every other output is reported as an error and
        // otherwise ignored.
        when (output) {
            ContentOutput.Finished -> store.dispatch(FeedIntent.RequestSpaceRefresh)
            else -> ErrorUtils.report()
        }
    }
}

package app.middleware

import app.store3.ApiFields
import app.events.FeedIntent
import app.helpers.ErrorUtils
import app.output.ContentOutput
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

internal class OutputCollector(private val store: ApiFields<Action, *>) : FlowCollector<ContentOutput> {

    override suspend fun emit(value: ContentOutput) {
        collectOutput(value)
    }

    private suspend fun collectOutput(output: ContentOutput) {
        // Only Loaded triggers a space refresh; every other output is reported as an error and
        // otherwise ignored.
        when (output) {
            is ContentOutput.Loaded -> store.dispatch(FeedIntent.RequestSpaceRefresh)
            else -> ErrorUtils.report()
        }
    }
}

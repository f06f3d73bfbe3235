/*
 * Maps each SaveImageAction from the collected flow to a store action: success asks for more of
 * the pinned feed, failure asks for a space refresh, and any other value is reported as an error
 * without dispatching anything.
 */
package app.middleware

import app.store3.Action
import app.store3.ApiFields
import app.action.SaveImageAction
import app.events.FeedIntent
import app.helpers.reportError
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

class PinnedStateCollector(private val store: ApiFields<Action, *>): FlowCollector<SaveImageAction> {

    suspend fun handlePinnedState(state: SaveImageAction) {
        when (state) {
            SaveImageAction.SaveImageSuccess -> {
                store.dispatch(FeedIntent.RequestPinnedFeedLoadMore)
            }
            SaveImageAction.SaveImageFailure -> {
                store.dispatch(FeedIntent.RequestSpaceRefresh)
            }
            else -> {
                reportError("Pinned post don't need other action")
            }
        }
    }

    override suspend fun emit(value: SaveImageAction) =
        handlePinnedState(value)
}

package app.middleware

import app.store3.ApiFields
import app.events.PinnedFeedLoaded
import app.events.SpaceDetailsState
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every list from the flow replaces the pinned items through a PinnedFeedLoaded action.
 */
class PinnedFeedCollector(
    private val store: ApiFields<Action, *>
    ): FlowCollector<List<Any>> {

    fun handleFeedItems(list: List<Any>) =
        store.dispatch(PinnedFeedLoaded(items = list))

    override suspend fun emit(value: List<Any>) {
        handleFeedItems(value)
    }
}

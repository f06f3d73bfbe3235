/*
 * Receives each list emitted by a flow it collects and dispatches it to the store as a
 * PinnedFeedLoaded action, so loaded pinned items reach the state through the normal action path.
 */
package app.middleware

import app.store3.ApiFields
import app.content13.ContentItem
import app.events.PinnedFeedLoaded
import app.store3.Action
import app.events.SpaceDetailsState
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

class PinnedFeedCollector(
    private val store: ApiFields<Action, *>
    ): FlowCollector<List<ContentItem>> {

    fun handleFeedItems(list: List<ContentItem>) =
        store.dispatch(PinnedFeedLoaded(items = list))

    override suspend fun emit(value: List<ContentItem>) {
        handleFeedItems(value)
    }
}

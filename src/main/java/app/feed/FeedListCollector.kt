/*
 * Connects a flow to the store: every list this collector receives is dispatched to the store as a
 * FeedListLoaded action.
 */
package app.feed

import app.feed.personal.FeedListLoaded
import app.feed.personal.Action
import app.store3.ApiFields
import kotlinx.coroutines.flow.FlowCollector

class FeedListCollector(
    private val store: ApiFields<Action, *>
): FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) = onList(value)

    suspend fun onList(list: List<Any>) {
        store.dispatch(FeedListLoaded(list))
    }
}

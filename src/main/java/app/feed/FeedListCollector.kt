package app.feed

import app.feed.personal.FeedListLoaded
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every emitted list into the store as FeedListLoaded.
 */
class FeedListCollector(
    private val store: Store<*>
): FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) = onList(value)

    suspend fun onList(list: List<Any?>) {
        store.dispatch(FeedListLoaded(list))
    }
}

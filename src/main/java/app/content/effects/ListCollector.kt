package app.content.effects

import app.store3.Store
import app.videos.intent.ListLoaded
import app.videos.intent.VideoListState
import kotlinx.coroutines.flow.FlowCollector

// Forwards each emitted list to the store as a ListLoaded action.
internal class ListCollector(private val store: Store<VideoListState>) :
    FlowCollector<List<Any>> {
    /**
     * Each emission suspends until the store has taken the dispatch.
     */
    override suspend fun emit(value: List<Any>) {
        dispatchList(value)
    }

    suspend fun dispatchList(list: List<Any>) {
        store.dispatch(ListLoaded(list))
    }
}

package app.content.effects

import app.store3.ApiFields
import app.videos.intent.ListLoaded
import app.videos.intent.UiEvent
import kotlinx.coroutines.flow.FlowCollector

// Forwards each emitted list to the store as a ListLoaded action.
internal class ListCollector(private val store: ApiFields<UiEvent, *>) :
    FlowCollector<List<String>> {
    /**
     * Each emission suspends until the store has taken the dispatch.
     */
    override suspend fun emit(value: List<String>) {
        dispatchList(value)
    }

    suspend fun dispatchList(list: List<String>) {
        store.dispatch(ListLoaded(list))
    }
}

package ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.branerio.toContentState
import feed.FeedStore
import valdenor.ValdeNorNavigation

/**
 * The personal feed screen's navigation: each state of the feed's [store] mapped by
 * [toContentState] (closed once the feed has finished, else shown in its screen state).
 */
class SearchViewModel(private val store: FeedStore) : MediatorLiveData<ValdeNorNavigation>() {
    init {
        addSource(store.state) { value = toContentState(store, it) }
    }
}

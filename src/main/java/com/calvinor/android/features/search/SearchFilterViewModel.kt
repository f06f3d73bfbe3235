/*
 * Drives navigation inside the search filters: commands switch between a facets view and a buckets
 * view, each switch publishes a new view state together with a one-off event, and Back steps from
 * buckets to facets and from anywhere else to a cleared state.
 */
package com.calvinor.android.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.search.model.SearchFilterCommand
import com.calvinor.android.features.search.model.SearchFilterEvent
import com.calvinor.android.features.search.model.SearchFilterType
import com.calvinor.android.features.search.model.SearchFilterViewState
import kotlin.properties.Delegates

class SearchFilterViewModel : ViewModel() {

    private val viewStateData = MutableLiveData<SearchFilterViewState>()

    /**
     * Every assignment to currentViewState passes through this observer and is set on
     * viewStateData; the initial default is never set, so observers see no value before the first
     * command.
     */
    private val currentViewStateDelegate = Delegates.observable(SearchFilterViewState()) { _, _, newValue ->
        viewStateData.value = newValue
    }
    private var currentViewState by currentViewStateDelegate

    private val events = MutableLiveData<SearchFilterEvent>()

    fun getViewState(): LiveData<SearchFilterViewState> = viewStateData

    fun getEvents(): LiveData<SearchFilterEvent> = events

    fun onCommand(command: SearchFilterCommand) {
        when (command) {
            is SearchFilterCommand.ShowBuckets -> {
                currentViewState = SearchFilterViewState(type = SearchFilterType.BUCKETS)
                events.value = SearchFilterEvent.ShowBuckets(command.bucket)
            }
            is SearchFilterCommand.ShowFacets -> {
                currentViewState = SearchFilterViewState(type = SearchFilterType.FACETS)
                events.value = SearchFilterEvent.ShowFacets
            }
            // Back from BUCKETS returns to FACETS; from FACETS or a null type it resets to type
            // null and emits Clear.
            SearchFilterCommand.Back -> when (currentViewState.type) {
                SearchFilterType.BUCKETS -> {
                    currentViewState = SearchFilterViewState(type = SearchFilterType.FACETS)
                    events.value = SearchFilterEvent.ShowFacets
                }
                else -> {
                    currentViewState = SearchFilterViewState(type = null)
                    events.value = SearchFilterEvent.Clear
                }
            }
            is SearchFilterCommand.ApplyState -> currentViewState = command.state
        }
    }
}

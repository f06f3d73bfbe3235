/*
 * Tracks which filter screen is shown, along with a one-shot navigation event. NavigateTo and Back
 * reset the view state and publish a matching event. Dismiss clears the event to null, and Restore
 * puts back a saved view state without emitting any event.
 */
package app.spaces2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.community.CommunityFilterEvent
import app.community.CommunityFilterNavigationViewState
import app.community.CommunityFilterType
import app.community.FilterNavigationEvent

class SearchKeywordViewModel: ViewModel() {

    private val _keywordState = MutableLiveData<CommunityFilterNavigationViewState>()
    /**
     * Mirrors the last state passed to updateKeyword and starts at the KEYWORD type before any
     * command arrives.
     */
    private var keyword = CommunityFilterNavigationViewState(CommunityFilterType.KEYWORD)

    private val _resultState = MutableLiveData<FilterNavigationEvent?>()

    val resultState: LiveData<FilterNavigationEvent?> get() = _resultState

    val keywordState: LiveData<CommunityFilterNavigationViewState> get() = _keywordState


    private fun updateKeyword(state: CommunityFilterNavigationViewState) {
        keyword = state
        // postValue delivers later on the main thread, while the result event uses setValue right
        // away. Within one command, resultState observers can therefore see the event before
        // keywordState changes.
        _keywordState.postValue(state)
    }

    fun handleCommand(command: CommunityFilterEvent) {
        when (command) {
            is CommunityFilterEvent.NavigateTo -> {
                updateKeyword(CommunityFilterNavigationViewState(command.filterType))
                _resultState.value = FilterNavigationEvent.NavigateTo(command.filterType)
            }
            CommunityFilterEvent.Back -> {
                // Back always returns the view state to KEYWORD, whatever type was shown before.
                updateKeyword(CommunityFilterNavigationViewState(CommunityFilterType.KEYWORD))
                _resultState.value = FilterNavigationEvent.Back
            }

            // clear current result
            CommunityFilterEvent.Dismiss -> _resultState.value = null
            is CommunityFilterEvent.Restore -> {
                // Only the view state changes here, so resultState keeps its current event.
                updateKeyword(command.viewState)
            }
        }
    }
}

package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.FeedListLoaded
import app.feed.personal.ValdeNorSectionState

object ValueReducer {

    /**
     * Copies the feed's list from a FeedListLoaded action; every other action leaves the state
     * untouched.
     */
    val valueReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is FeedListLoaded -> state.copy(blockList = action.list)
            else -> state
        }
    }
}

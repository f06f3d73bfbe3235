/*
 * Holds two reducers: loadReducer turns a clicked item into a pending navigation request and
 * resets it to Idle once it is handled, and resetReducer marks the screen finished on back press.
 */
package app.reducers17

import app.core.fn.Reducer
import app.learning.search.LearningAction
import app.learning.search.LearningListEvent
import app.learning.search.RalleTecListState
import app.learning.search.NavigationState
import app.learning.search.SearchAction

val loadReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        is SearchAction.OnClicked -> {
            // The request stays in navigationState until an OnNavigationHandled action resets it
            // to Idle.
            state.copy(
                navigationState = NavigationState.OpenLearningObject(
                    learningObjectUrl = action.learningActivityUrl
                )
            )
        }

        is SearchAction.OnNavigationHandled -> {
            state.copy(
                navigationState = NavigationState.Idle
            )
        }

        else -> state
    }
}
val resetReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        is SearchAction.OnBackPressed -> {
            // level is not reset here; no other branch shown clears it.
            state.copy(level = LearningListEvent.Finished(false))
        }
        else -> state
    }
}

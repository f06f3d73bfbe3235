/*
 * Stores the value of a SelectAction as resolvedUrl, and returns the same state instance when that
 * value is already set.
 */
package reducers

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.SelectAction
import app.navigation.WebpagesState

object SelectionReducer {
    val selectionReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            is SelectAction -> if (action.value != state.resolvedUrl) state.copy(resolvedUrl = action.value) else state
            else -> state
        }
    }
}

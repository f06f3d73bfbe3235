/*
 * Copies a SetTitle value into url only when it differs, and otherwise returns the same state.
 */
package reducers

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.SetTitle
import app.navigation.WebpagesState

object TitleReducer {
    val titleReducer: Reducer<WebpagesState, Action> = { state, action ->
        if (action is SetTitle && state.url != action.value) state.copy(url = action.value)
        else state
    }
}

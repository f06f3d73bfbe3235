package app.reducer6

import app.core.fn.Reducer
import app.store.Action
import app.store3.UiState
import app.weblink.WebLinkAction
import app.weblink.WebLinkState

val MicroAppReducers: Reducer = { uiState, action -> reduce(uiState, action) }

/**
 * Only a WebLinkState reacts, and only to WebLinkAction; any other state or action comes back
 * unchanged.
 */
private fun reduce(uiState: UiState, action: Action): UiState {
    var newState = uiState
    when(uiState){
        is WebLinkState -> {
            newState = when (action) {
                is WebLinkAction ->  uiState.withDestination(action.url, action.webLink)
                else -> uiState
            }

        }
        else ->{}
    }
    return newState
}

package app.reducer6

import app.core.fn.Reducer
import app.store3.Action2
import app.store3.UiState
import app.weblink.WebLinkAction
import app.weblink.WebLinkHandler

val MicroAppReducers: Reducer<UiState, Action2> = { uiState, action -> reduce(uiState, action) }

/**
 * Only a WebLinkHandler reacts, and only to WebLinkAction; any other state or action comes back
 * unchanged.
 */
private fun reduce(uiState: UiState, action: Action2): UiState {
    var newState = uiState
    when(uiState){
        is WebLinkHandler<*> -> {
            newState = when (action) {
                is WebLinkAction ->  uiState.openWebLink(action.url, action.portalWebLink)
                else -> uiState
            }

        }
        else ->{}
    }
    return newState
}

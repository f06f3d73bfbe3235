package store.reducers2

import app.core.fn.Reducer
import app.history.BaseQuery
import app.history.HistoryAction
import app.history.HistoryState

/**
 * Keeps the entries stored on the device, which the screen shows until the network's first page
 * has loaded.
 */
val cachedHistoryReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    if (action is BaseQuery) state.copy(cachedHistory = action.items) else state
}

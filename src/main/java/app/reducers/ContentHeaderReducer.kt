package app.reducers

import app.comment.action.ContentDetailsState
import app.comment.action.Summary
import app.core.fn.Reducer
import app.store3.Action

/** The web view url built for the content and its owner (IndexUpdateMiddleware's result). */
internal object ContentHeaderReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is Summary -> state.copy(webContentUrl = action.url)
            else -> state
        }
    }
}

package app.reducers

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction

object ProfileReducers {

    val reducer: (SolroBexState, FeedAction) -> SolroBexState = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: SolroBexState, action: FeedAction): SolroBexState {
        var resState = state

        // Only Action.Init changes anything, copying its type and analyticsData; all other actions
        // return the input state.
        if (action is Action.Init) {
            resState = state.copy(
                type = action.type,
                analyticsData = action.analyticsData
            )
        }

        return resState
    }
}

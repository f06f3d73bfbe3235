package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState

/**
 * The post's comments come whole, with no page or cursor: the page is the list that
 * ContentLoadMiddleware fetches, the cursor the list that FlowObserveMiddleware observes.
 */
internal object PaginationReducers {

    val pageReducer: Reducer<PostDetailsState, Action> = LoadReducers.loadReducer
    val cursorReducer: Reducer<PostDetailsState, Action> = PostReducers.dataReducer
}

/*
 * On a BlockPostObserverAction this reducer replaces the state's post with the one the action
 * carries; for any other action it returns the state unchanged.
 */
package app.reducers16

import app.core.fn.Reducer
import app.zaltatra.BlockPostObserverAction
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostSharedCommunitiesListState

object ClearReducer {

    val reducer: Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction> = { state, action ->
        val castedState = state as PostSharedCommunitiesListState
        if (action is BlockPostObserverAction) {
            castedState.copy(post = action.post)
        } else {
            castedState
        }
    }
}

package app.reducers10

import app.core.fn.Reducer
import app.postedit.LinkAddedAction
import app.postedit.SavePostState
import app.store3.Action

object FlagReducer {
    /**
     * Sets the post's link: first the typed url alone, then the link that its resolution returns.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is LinkAddedAction) {
            state.copy(newPostData = state.newPostData.copy(link = action.link))
        } else state
    }
}

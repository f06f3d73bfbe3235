package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Action

object SettingsReducer {
    /**
     * Sets the event's start or end as picked; the two are not checked against each other here.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is PostEditAction.UpdateEventStart -> state.copy(newPostData = state.newPostData.copy(eventStart = action.eventStart))
            is PostEditAction.UpdateEventEnd -> state.copy(newPostData = state.newPostData.copy(eventEnd = action.eventEnd))
            else -> state
        }
    }
}

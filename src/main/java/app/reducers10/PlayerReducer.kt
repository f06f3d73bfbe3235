package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Action

object PlayerReducer {
    /**
     * Sets the language of the post's video.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostEditAction.SetVideoLanguage) {
            state.copy(newPostData = state.newPostData.copy(videoLanguageCode = action.videoLanguage))
        } else state
    }
}

package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostEditAction
import app.postedit.PostEditorAction

/**
 * Preview ends editing with Finished(true).
 */
internal val enableReducer: Reducer = { state, action ->
    if (action == PostEditAction.Preview) {
        state.copy(editorAction = PostEditorAction.Finished(true))
    } else state
}

/**
 * Discard ends editing with Finished(false), the opposite of preview.
 */
internal val disableReducer: Reducer = { state, action ->
    if (action == PostEditAction.Discard) {
        state.copy(editorAction = PostEditorAction.Finished(false))
    } else state
}

/*
 * Switches the details screen into image viewing: a ViewImagesAction replaces contentLevel with
 * OpenImages, carrying the image URLs and the starting position. Because PageReducers opens the
 * comment menu only at ViewerAction.Back, more clicks are ignored while this level is set.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.ViewImagesAction
import app.comment.action.ViewerAction
import app.core.fn.Reducer

internal object ViewModeReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return when (action) {
            is ViewImagesAction -> state.run {
                copy(
                    contentLevel = ViewerAction.OpenImages(action.imageUrls, action.position)
                )
            }
            else -> state
        }

    }
}

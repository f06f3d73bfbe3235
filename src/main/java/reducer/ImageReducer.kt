/*
 * Reducer that adds, replaces and removes images in the draft comment, keyed by image id, in the
 * same way that files are handled for the files list.
 */
package reducer

import app.store3.Action
import app.comments2.AddImage
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Reducer

val ImageReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is AddImage -> {

            // Working on a copy leaves the previous state's image list unchanged.
            val updatedImages = state.newCommentData.images.toMutableList()

            // If an image with the same id sits at index 0, the incoming one overwrites index 0
            // and the order stays the same; an unknown id is appended last.
            val index = updatedImages.indexOfFirst { it.id == action.image.id }

            if (index == -1) {
                // If the item is not found, add it to the list
                updatedImages.add(action.image)
            } else {
                // If the item is found, update it with the new data
                updatedImages[index] = action.image
            }
            state.copy(
                newCommentData = state.newCommentData.copy(
                    images = updatedImages
                )
            )
        }

        is EditorAction.RemoveImage -> {
            // filterNot removes all images with the matching id and returns a new list even when
            // nothing matches.
            val updatedImages = state.newCommentData.images.filterNot { image ->
                image.id == action.image.id
            }
            state.copy(
                newCommentData = state.newCommentData.copy(
                    images = updatedImages
                )
            )
        }

        else -> state
    }
}

/*
 * Reducer that keeps the draft comment's file list in step with AddFile and RemoveFile actions,
 * matching files by id; other actions pass through unchanged.
 */
package reducer

import app.store3.Action
import app.comments2.AddFile
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Reducer

val FileReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is AddFile -> {
            // A mutable copy is built, so the list held by the previous state is not changed in
            // place.
            val updatedFiles = state.newCommentData.files.toMutableList()

            // This works as an upsert by id: a file whose id is already at index 2 is overwritten
            // at index 2 and keeps its position, while a new id is appended at the end.
            val index = updatedFiles.indexOfFirst { it.id == action.file.id }

            if (index == -1) {
                // If the item is not found, add it to the list
                updatedFiles.add(action.file)
            } else {
                // If the item is found, update it with the new data
                updatedFiles[index] = action.file
            }
            state.copy(
                newCommentData = state.newCommentData.copy(
                    files = updatedFiles
                )
            )

        }

        is EditorAction.RemoveFile -> {
            // Every file with a matching id is dropped; an id that is not in the list yields an
            // equal new list.
            val updatedFiles = state.newCommentData.files.filterNot { file ->
                file.id == action.file.id
            }
            state.copy(
                newCommentData = state.newCommentData.copy(
                    files = updatedFiles
                )
            )

        }

        else -> state
    }
}

/*
 * Reducer that turns comment submit phases into the fetch state and the draft data. Each phase
 * sets commentDataState. On success, a returned comment rebuilds the draft and becomes the loaded
 * value, and its contentInstanceId replaces instanceId. Other actions leave the state as it is.
 */
package reducer

import app.store3.Action
import app.chat.model.MentionDetails
import app.documents3.LocalizedDocument
import app.comments2.CommentFetchState
import app.comments2.CommentSubmitState
import app.comments2.SaveCommentData
import app.comments2.SaveCommentState
import app.core.fn.Reducer

val SourceReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is CommentSubmitState -> {
            // Both values start from the current state, so a branch that sets nothing keeps them;
            // the final copy writes them back together with instanceId.
            var newCommentDataState = state.commentDataState
            var newCommentData = state.newCommentData
            // The id changes only on success when both the result and its contentInstanceId are
            // non-null; in every other case the current instanceId is kept.
            val contentId = if(action is CommentSubmitState.SubmitSucceeded) {
                action.result.result?.contentInstanceId ?: state.instanceId
            } else state.instanceId
            when (action){
                // Initial maps to Loading, while both Submitting and Submitted map to Idle.
                CommentSubmitState.Initial -> {

                    newCommentDataState = CommentFetchState.Loading
                }

                CommentSubmitState.Submitting -> {
                    newCommentDataState = CommentFetchState.Idle
                }

                is CommentSubmitState.SubmitFailed -> {
                    newCommentDataState = CommentFetchState.Failed(action.errorMessage)

                }

                is CommentSubmitState.SubmitSucceeded -> {
                    // A success with a null result changes nothing, so the draft and fetch state
                    // stay as before. filterIsInstance keeps only FileDocument entries in files
                    // and images and drops any other document kind.
                    action.result.result?.let { comment ->
                        newCommentData = SaveCommentData(
                            id = comment.id,
                            parentId = comment.parentId,
                            content = comment.text,
                            files = comment.files.filterIsInstance<LocalizedDocument.FileDocument>(),
                            isHidden = comment.isHidden,
                            images = comment.images.filterIsInstance<LocalizedDocument.FileDocument>(),
                            link = comment.link,
                            mentionDetails = comment.mentionDetails?.filterIsInstance<MentionDetails>(),
                            version = comment.version
                        )
                        newCommentDataState = CommentFetchState.Loaded(comment)
                    }

                }
                CommentSubmitState.Submitted -> {
                    newCommentDataState = CommentFetchState.Idle
                }
            }

            state.copy(commentDataState = newCommentDataState, newCommentData = newCommentData, instanceId = contentId)
        }

        else -> state
    }
}

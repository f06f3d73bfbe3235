/*
 * Reducer that tracks a comment's publish progress: report-state actions and hiding the editor are
 * turned into the vote-state values kept in publishState.
 */
package reducer

import app.store3.Action
import app.comments2.CommentReportState
import app.comments2.CommentVoteState
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Reducer

/**
 * Maps editor and publish actions onto publishState; any other action leaves publishState untouched.
 */
val ViewStateReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    // Hiding the editor and cancelling both reset publishState to Idle, and a failure passes its
    // error and isViolation flag into PublishFailed.
    return when (action) {
        is EditorAction.HideEditor -> state.copy(publishState = CommentVoteState.Idle)
        is CommentReportState.Publishing -> state.copy(publishState = CommentVoteState.Publishing)
        is CommentReportState.Cancelled -> state.copy(publishState = CommentVoteState.Idle)
        is CommentReportState.PublishFailed -> state.copy(
            publishState = CommentVoteState.PublishFailed(
                action.error, action.isViolation
            )
        )

        is CommentReportState.Published -> state.copy(publishState = CommentVoteState.Published)
        else -> state
    }
}

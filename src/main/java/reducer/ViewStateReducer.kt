package reducer

import app.store3.Action
import app.comments2.CommentReportState
import app.comments2.CommentVoteState
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Reducer

/**
 * Maps editor and report actions onto voteState; any other action leaves voteState untouched.
 */
val ViewStateReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is EditorAction.HideEditor -> state.copy(publishState = CommentVoteState.Voted)
        is CommentReportState.Reported -> state.copy(publishState = CommentVoteState.Unvoted)
        is CommentReportState.Reporting -> state.copy(publishState = CommentVoteState.Voted)
        is CommentReportState.ReportFailed -> state.copy(
            publishState = CommentVoteState.VoteFailed(
                action.error, action.isViolation
            )
        )

        is CommentReportState.Unreported -> state.copy(publishState = CommentVoteState.Pending)
        else -> state
    }
}

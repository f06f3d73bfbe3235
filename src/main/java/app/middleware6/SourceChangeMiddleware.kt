/*
 * Loads the stored comment whenever the editor switches into editing a different comment. It lets
 * each action through first, then compares the edit id before and after; a new non-null id cancels
 * any load in flight, resets the submit state to Initial and starts a fresh load. Only one load is
 * tracked in currentJob, which the callbacks clear before dispatching success or failure.
 */
package app.middleware6

import app.store3.ApiFields
import app.comment2.CommentActionFactory
import app.comment2.LoadCommentAction
import app.store3.Action
import app.comments2.CommentSubmitState
import app.comments2.SaveCommentMode
import app.comments2.SaveCommentState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import usecase.UseCase
import app.util3.ErrorMessage

class SourceChangeMiddleware(private val useCase: CommentActionFactory) : Middleware<Action> {

    private var currentJob: LoadCommentAction? = null

    /**
     * Submitted is emitted only when a load was actually in flight.
     */
    private fun cancelCurrentJob(next: Next<Action>) {
        currentJob?.let { action ->
            action.cancel()
            next(CommentSubmitState.Submitted)
            currentJob = null
        }
    }

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<LoadCommentAction.LoadCommentResult> {
        return object : UseCase.Callback<LoadCommentAction.LoadCommentResult> {
            override fun onSuccess(response: LoadCommentAction.LoadCommentResult) {
                currentJob = null
                store.dispatch(CommentSubmitState.SubmitSucceeded(response))
            }

            override fun onError(error: String) {
                currentJob = null
                store.dispatch(CommentSubmitState.SubmitFailed(ErrorMessage.FACTORY.create(error)))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = (store.currentState as SaveCommentState)
        val modeBefore = state.mode
        // Null when the previous mode was not Edit, so switching from Create to Edit with id 5
        // triggers a load, while Edit 5 to Edit 5 does not.
        val lastEditId = (modeBefore as? SaveCommentMode.Edit)?.commentId
        next(action)
        when (val mode = (store.currentState as SaveCommentState).mode) {
            is SaveCommentMode.Edit -> {
                val payload = mode.commentId
                if (lastEditId != payload && payload != null) {
                    cancelCurrentJob(next) // Cancel ongoing request
                    next(CommentSubmitState.Initial)
                    currentJob = useCase.createLoadAction(
                        LoadCommentAction.LoadCommentParams(payload),
                        createCallback(store)
                    )
                }
            }
            // Create mode starts nothing and leaves any running load alone.
            SaveCommentMode.Create -> {}
        }
    }
}

/*
 * Intercepts mark-as-relevant clicks and toggles the reaction on the repository, reporting start,
 * success or failure as comment events. The click is consumed only when content, an identifier and
 * the comment are all present and that comment's mark-as-relevant state is not Loading. In every
 * other case it goes on unchanged through next.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.CommentEvent
import app.comment.action.ContentDetailsState
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.OpenResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OpenItemMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository) : Middleware<Action> {

    /**
     * Jobs are keyed by comment id, so toggles on different comments run independently.
     */
    private val jobs = mutableMapOf<String, Job?>()

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val content = (store.currentState as ContentDetailsState).content
        val item = (store.currentState as ContentDetailsState).commentableEntityIdentifier
        when {
            action is CommentAction.OnMarkAsRelevantClicked && content != null && item != null -> {
                val comment = (store.currentState as ContentDetailsState).commentList?.comments?.find { comment ->
                    comment.id == action.commentId
                }
                // The flag is the inverse of isMarkedAsRelevant, so a comment that is already
                // marked sends false.
                if (comment != null) {
                    val loadingState = (store.currentState as ContentDetailsState).commentsMarkAsRelevantLoadingState[comment.id]
                    if(loadingState !is SimpleLoadingState.Loading) {
                        // Only start when no operation for the same comment is ongoing
                        launchOpen(store,next, item, comment.id, !comment.isMarkedAsRelevant)
                        // Returning here keeps the click from also reaching next, since launchOpen
                        // has already sent OnStarted.
                        return
                    }
                }
            }
        }
        next(action)
    }

    private fun launchOpen(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        flag: Boolean
    ) {
        next(CommentEvent.OnStarted(commentId))

        // Cancelling the earlier job for this id stops a superseded toggle for the same comment
        // instead of letting it run alongside the new one.
        jobs[commentId]?.cancel()

        jobs[commentId] = scope.launch {
            when (val result = useCase.toggleReaction(commentId, resourceItem, flag)) {
                is OpenResult.Success -> {
                    store.dispatch(CommentEvent.OnSucceed(commentId))
                }
                is OpenResult.Error ->
                    store.dispatch(CommentEvent.OnFailed(commentId, result.error))
            }
        }
    }

}

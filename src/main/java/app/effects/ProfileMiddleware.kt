/*
 * Every action is forwarded first. After that, an emoji reaction click from an authenticated owner
 * that has an organization id emits a start event for the comment, sends the reaction update on
 * the given scope and dispatches a success or failure event for the same comment id. The start
 * event goes through next, while results arrive later through store.dispatch.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.CommentFetchEvent
import app.comment.action.ContentDetailsState
import app.comment2.CommentRepository
import app.util3.ErrorMessage
import app.core.fn.Middleware
import app.mc.model.ErrorMessage as ApiErrorMessage
import app.result2.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends a comment's emoji reaction update and reports its progress to the store
 */
class ProfileMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository,
) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        next(action)
        // This cast throws if the current state is not a ContentDetailsState. Any other auth state
        // gives a null org id, so no update is sent.
        val auth = (store.currentState as ContentDetailsState).ownerState as? AuthState.Authenticated
        val orgId = auth?.owner?.organizationInfo?.id
        if (orgId != null && action is CommentAction.OnEmojiReactionClicked) {
            next(CommentFetchEvent.OnStarted(action.commentId))
            scope.launch {
                // If the error carries no API message, ErrorMessage.FACTORY.fromMessage receives
                // an empty string.
                when (val res = useCase.updateReaction(
                    orgId,
                    action.commentId,
                    action.reaction,
                    action.forceAdd,
                )) {
                    is Result.Success ->
                        store.dispatch(CommentFetchEvent.OnSucceed(action.commentId))
                    is Result.Error ->
                        store.dispatch(
                            CommentFetchEvent.OnFailed(
                                action.commentId,
                                ErrorMessage.FACTORY.fromMessage((res.data as? ApiErrorMessage)?.errorMessage ?: "")
                            )
                        )
                }
            }
        }
    }
}

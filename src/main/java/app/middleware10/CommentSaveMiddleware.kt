/*
 * Forwards every action down the chain first. Then, for an emoji-reaction request made while the
 * state holds an authenticated owner with an organization id, it sends a started event and updates
 * the reaction on a coroutine in computationContext. The repository result becomes a success or
 * failure event dispatched through the store, so that event passes through the whole middleware
 * chain again.
 */
package app.middleware10

import app.store3.ApiFields
import app.auth.AuthState
import app.comment2.CommentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.CommentEvent
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.result2.Result
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

public class CommentSaveMiddleware(
    private val commentUseCase: CommentRepository,
    private val scope: CoroutineScope,
    private val computationContext: CoroutineContext = Dispatchers.Default
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        // The cast to PostDetailsState throws if the store holds any other state. An owner that is
        // not authenticated, or that has no organization info, yields null, and the reaction
        // request is then only forwarded.
        val organizationId = ((store.currentState as PostDetailsState).ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        if (organizationId != null && action is PostAction.RequestEmojiReactionComment) {
            next(CommentEvent.OnStarted(action.commentId))
            scope.launch(computationContext) {
                when (val result = commentUseCase.updateReaction(
                    contentId = organizationId,
                    commentId = action.commentId,
                    reaction = action.reaction,
                    isAdding = action.forceAdd
                )) {
                    is Result.Success -> store.dispatch(CommentEvent.OnSucceed(action.commentId))
                    is Result.Error -> store.dispatch(
                        CommentEvent.OnFailed(
                            action.commentId,
                            ErrorMessage.create((result.data as app.mc.model.ErrorMessage).errorMessage ?: "")
                        )
                    )
                }
            }
        }
    }
}

/*
 * Turns a like or unlike request on a post into a thumbs-up reaction call made with the signed-in
 * user's organization id. RequestLikePost is answered at once with OnLikeStarted down the chain.
 * The use case then runs in a coroutine on the given scope, and its outcome comes back as
 * OnLikeSucceed or OnLikeFailed through store.dispatch. Every other action is passed on unchanged.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.feed.like.LikeResult
import feedback.vote.VoteType
import app.reaction.AddReactionUseCase
import app.reaction.ContentKey
import app.reaction.Reaction as Reaction2
import app.mc.model.ErrorMessage as ApiErrorMessage
import app.result2.Result
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddReactionMiddleware(
    private val scope: CoroutineScope,
    val addReaction: AddReactionUseCase,
) : Middleware<FeedAction> {

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<Action>
    ) {
        if (action is FeedUserAction.RequestLikePost) {
            // The id is found only when the feed's owner state is AuthState.Authenticated; for any
            // other state userId is null and the request produces no action at all.
            val authState = (store.currentState as FeedState).ownerState as? AuthState.Authenticated
            val userId = authState?.owner?.organizationInfo?.id
            if (userId != null) {
                // This is sent before the coroutine is launched, so for one request the started
                // result comes before its success or failure result.
                next(LikeResult.OnLikeStarted(action.postId.id, action.newLikeState))
                scope.launch {
                    // LIKE maps to ADD and UNLIKE to REMOVE; as a when expression with no else
                    // branch, it must cover every VoteType value.
                    val addReactionType = when (action.newLikeState) {
                        VoteType.LIKE -> AddReactionUseCase.Type.ADD
                        VoteType.UNLIKE -> AddReactionUseCase.Type.REMOVE
                    }
                    val result = addReaction(
                        RequestContext(userId),
                        ContentKey.Post(action.postId),
                        Reaction2.THUMBS_UP,
                        addReactionType
                    )
                    when (result) {
                        is Result.Error -> {
                            // Message text is read only when the error data is an ApiErrorMessage;
                            // otherwise the fallback after ?: is used.
                            val errorMsg = (result.data as? ApiErrorMessage)?.errorMessage
                            store.dispatch(
                                LikeResult.OnLikeFailed(
                                    action.postId.id,
                                    action.newLikeState,
                                    ErrorMessage.FACTORY.create(errorMsg ?: "")
                                )
                            )
                        }
                        is Result.Success -> {
                            store.dispatch(LikeResult.OnLikeSucceed(action.postId.id, action.newLikeState))
                        }
                    }
                }
            }
        } else {
            next(action)
        }
    }
}

/*
 * Handles like and unlike requests on a post. For an authenticated viewer, RequestLikePost is
 * replaced by a Pending LikePostAction, and a thumbs-up reaction is then added or removed in a
 * coroutine. The outcome is dispatched through the store as another LikePostAction: Unstarted on
 * success, or Failed with the server message. Unlike the emoji handler, the request action itself
 * never reaches next.
 */
package app.middleware10

import app.core.fn.Middleware
import app.store3.ApiFields
import app.auth.AuthState
import app.content13.ContentId
import app.error.RequestContext
import app.store3.Action
import app.feed.action.LikePostAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import feedback.vote.VoteType
import app.reaction.AddReactionUseCase
import app.reaction.ContentKey
import app.reaction.Reaction
import app.result2.Result
import app.store3.ResultState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ReactionMiddleware(
  private val addReaction: AddReactionUseCase,
  private val scope: CoroutineScope,
  private val computationContext: CoroutineContext = Dispatchers.Default,
) : Middleware<Action> {

  override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
    // The viewer id is read for every action, so the cast to PostDetailsState also runs for
    // actions that are only forwarded.
    val viewerId = (store.currentState as PostDetailsState).ownerState
      .let { it as? AuthState.Authenticated }
      ?.owner
      ?.organizationInfo
      ?.id

    if (action !is PostAction.RequestLikePost) {
      next(action)
      return
    }

    // Without an organization id, the like request is dropped and neither a Pending nor a failure
    // state is sent.
    if (viewerId == null) return

    next(LikePostAction(action.postId, ResultState.Pending))
    scope.launch(computationContext) {
      when (
        val result = addReaction(
          requestContext = RequestContext(organizationId = viewerId),
          contentKey = ContentKey.Post(ContentId.PostId(action.postId)),
          reaction = Reaction.THUMBS_UP,
          type = when (action.newLikeState) {
            // newLikeState alone decides the direction: LIKE adds the THUMBS_UP reaction and
            // UNLIKE removes it.
            VoteType.LIKE -> AddReactionUseCase.Type.ADD
            VoteType.UNLIKE -> AddReactionUseCase.Type.REMOVE
          }
        )
      ) {
        is Result.Error -> {
          store.dispatch(
            LikePostAction(
              action.postId,
              ResultState.Failed(
                ErrorMessage.FACTORY.create(
                  (result.data as app.mc.model.ErrorMessage).errorMessage.orEmpty(),
                )
              )
            )
          )
        }

        is Result.Success -> {
          store.dispatch(LikePostAction(action.postId, ResultState.Unstarted))
        }
      }
    }
  }
}

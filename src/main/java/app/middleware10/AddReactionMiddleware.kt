/*
 * Handles emoji reactions on a post. Every action is forwarded first. Then, for an authenticated
 * viewer and a RequestEmojiReactionToPost action, the middleware sends a Pending LikePostAction
 * and calls the reaction use case in a coroutine on computationContext. The result is dispatched
 * back through the store as another LikePostAction: Unstarted on success, or Failed with the
 * server message on error.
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
import app.reaction.AddReactionUseCase
import app.reaction.ContentKey
import app.result2.Result
import app.store3.ResultState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AddReactionMiddleware(
  private val addReaction: AddReactionUseCase,
  private val scope: CoroutineScope,
  private val computationContext: CoroutineContext = Dispatchers.Default,
) : Middleware<Action> {

  override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
    next(action)
    // When ownerState is not Authenticated, or the owner has no organization id, handling ends
    // here, after the action has already been forwarded.
    val viewerId = (store.currentState as PostDetailsState).ownerState
      .let { it as? AuthState.Authenticated }
      ?.owner
      ?.organizationInfo
      ?.id
      ?: return
    if (action !is PostAction.RequestEmojiReactionToPost) return

    // Pending is sent synchronously; Unstarted or Failed follows from the coroutine via dispatch.
    next(LikePostAction(action.postId, ResultState.Pending))
    scope.launch(computationContext) {
      when (
        val result = addReaction(
          requestContext = RequestContext(organizationId = viewerId),
          contentKey = ContentKey.Post(ContentId.PostId(action.postId)),
          reaction = action.reaction,
          type = when (action.forceAdd) {
            // When forceAdd is true the use case is asked to ADD; when it is false a null type is
            // passed, and the use case decides.
            true -> AddReactionUseCase.Type.ADD
            else -> null
          }
        )
      ) {
        is Result.Success -> {
          store.dispatch(LikePostAction(action.postId, ResultState.Unstarted))
        }

        is Result.Error -> {
          // A null errorMessage becomes an empty string through orEmpty before the Failed state is
          // built.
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
      }
    }
  }
}

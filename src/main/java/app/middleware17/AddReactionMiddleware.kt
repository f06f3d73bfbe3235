/*
 * Turns reaction clicks on posts, events, articles and pages into an asynchronous add-reaction
 * request. The incoming action is always passed down the chain first. Then, when the signed-in
 * owner has an organization, a like-started event goes down the chain and the use case runs in the
 * injected scope. Its success or failure event is dispatched back through the store.
 */
package app.middleware17

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.LikeEvent
import app.action.ReactionAction
import app.auth.AuthState
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.mc.model.ErrorMessage as ApiErrorMessage
import app.reaction.AddReactionUseCase
import app.reaction.AddReactionUseCase.Type
import app.reaction.ContentKey
import app.result2.Result
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AddReactionMiddleware(
  private val addReaction: AddReactionUseCase,
  private val scope: CoroutineScope,
  private val computationContext: CoroutineContext = Dispatchers.Default
) : Middleware<FeedAction> {

  override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<app.store3.Action>) {
    next.invoke(action)

    // The cast runs after the action was forwarded, so a failing cast cannot stop the original
    // action from reaching later middleware.
    val state = store.currentState as SolroBexState
    val owner = (state.ownerState as? AuthState.Authenticated)?.owner
    val orgId = owner?.organizationInfo?.id
    // Content key to react on, paired with the id used for the like events
    val pair = when (action) {
      is Action.OnPostReactClicked -> {
        ContentKey.Post(action.postId) to action.postId
      }
      is Action.OnEventReactClicked -> {
        ContentKey.Event(AttachmentId(action.eventId.id)) to action.eventId
      }
      is Action.OnArticleReactClicked -> {
        ContentKey.Article(ArticleRef(action.articleId.id)) to action.articleId
      }
      is Action.OnPageReactClicked -> {
        ContentKey.Page(id = action.pageId, ignoreLocalValue = false) to action.pageId
      }
      else -> {
        // Any other action yields two nulls, which fails the check below, so no request is made.
        null to null
      }
    }
    val contentKey = pair.first
    val contentId = pair.second

    // The ReactionAction check makes reaction and isForceAdd readable inside the coroutine.
    if (orgId != null && contentKey != null && action is ReactionAction && contentId != null) {
      // Sent with next, so only middleware after this one and the reducer see it, not earlier
      // ones.
      next.invoke(LikeEvent.OnLikeStarted(contentId))
      scope.launch(computationContext) {
        // isForceAdd asks the use case for Type.ADD; otherwise type is null and the choice is left
        // to the use case.
        when (
          val result = addReaction(
            requestContext = RequestContext(orgId),
            contentKey = contentKey,
            reaction = action.reaction,
            type = if (action.isForceAdd) Type.ADD else null
          )
        ) {
          is Result.Success -> {
            // Result events go through store.dispatch, so they re-enter the whole middleware chain
            // from the start.
            store.dispatch(LikeEvent.OnLikeSucceed(contentId))
          }
          is Result.Error -> {
            store.dispatch(LikeEvent.OnLikeFailed(contentId, ErrorMessage.create((result.data as? ApiErrorMessage)?.errorMessage ?: "")))
          }
        }
      }
    }
  }
}

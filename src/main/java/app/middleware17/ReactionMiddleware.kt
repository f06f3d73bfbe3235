package app.middleware17

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.LikeEvent
import app.auth.AuthState
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.ContentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.reaction.ContentKey
import app.reaction.Reaction
import app.result2.Result
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import reactions.AddReactionUseCase

/**
 * Handles the four like actions by reporting LikeStarted at once and then running the reaction
 * request on the scope. The outcome comes back later as LikeSucceed or LikeFailed through a store
 * dispatch.
 */
class ReactionMiddleware(
    private val scope: CoroutineScope,
    val addReaction: AddReactionUseCase,
) : Middleware {

    override fun invoke(
        action: FeedAction,
        store: Store<SolroBexState>,
        next: Next,
    ) {
        when (action) {
            is Action.ArticleLikeClicked -> {
                // With no authenticated owner there is no organization id, so the click is
                // swallowed. Neither LikeStarted nor the original action goes on down the chain.
                val orgId = (store.getState().ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    // Goes to next before the launch, so LikeStarted always comes before the
                    // result event for the same article.
                    next(LikeEvent.LikeStarted(action.articleId))
                    scope.launch {
                        val result = addReaction.execute(
                            context = RequestContext(orgId),
                            key = ContentKey.Article(ArticleRef(action.articleId.value)),
                            type = Reaction.THUMBS_UP,
                            mode = null,
                        )
                        val event = when (result) {
                            is Result.Error -> {
                                // A null error text falls back to the generic error resource, so
                                // LikeFailed always carries a message.
                                val message = result.value.errorMsg?.let {
                                    ErrorMessage.text(it)
                                } ?: ErrorMessage.resId(ResourceIds.genericError)
                                LikeEvent.LikeFailed(action.articleId, message)
                            }
                            is Result.Success -> LikeEvent.LikeSucceed(action.articleId)
                        }
                        // The result is dispatched back through the store from the coroutine
                        // instead of next, so it runs the whole chain again.
                        store.dispatch(event)
                    }
                }
            }
            is Action.EventLikeClicked -> {
                // Same rule as for articles: without an authenticated owner with an organization
                // id, the click is dropped.
                val orgId = (store.getState().ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    next(LikeEvent.LikeStarted(action.eventId))
                    scope.launch {
                        val result = addReaction.execute(
                            context = RequestContext(orgId),
                            key = ContentKey.Event(AttachmentId(action.eventId.value)),
                            type = Reaction.THUMBS_UP,
                            mode = null,
                        )
                        val event = when (result) {
                            is Result.Error -> {
                                val message = result.value.errorMsg?.let {
                                    ErrorMessage.text(it)
                                } ?: ErrorMessage.resId(ResourceIds.genericError)
                                LikeEvent.LikeFailed(action.eventId, message)
                            }
                            is Result.Success -> LikeEvent.LikeSucceed(action.eventId)
                        }
                        store.dispatch(event)
                    }
                }
            }
            is Action.PostLikeClicked -> {
                val orgId = (store.getState().ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    // Here the request toggles: an already liked post sends REMOVE, otherwise ADD.
                    // Article and event likes pass a null mode.
                    val mode = if (action.isLiked) AddReactionUseCase.Mode.REMOVE else AddReactionUseCase.Mode.ADD
                    next(LikeEvent.LikeStarted(action.postId))
                    scope.launch {
                        val result = addReaction.execute(
                            context = RequestContext(orgId),
                            key = ContentKey.Post(action.postId),
                            type = Reaction.THUMBS_UP,
                            mode = mode,
                        )
                        // Unlike the article and event branches, a null error text becomes an
                        // empty string here, not the generic error resource.
                        val event = when (result) {
                            is Result.Error -> LikeEvent.LikeFailed(action.postId, ErrorMessage.text(value=result.value.errorMsg.orEmpty()))
                            is Result.Success -> LikeEvent.LikeSucceed(action.postId)
                        }
                        store.dispatch(event)
                    }
                }
            }
            is Action.ContentLikeClicked -> {
                val orgId = (store.getState().ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    val mode = if (action.isLiked) AddReactionUseCase.Mode.REMOVE else AddReactionUseCase.Mode.ADD
                    // The stream content id is rewrapped as a page id. That one id keys the
                    // started, succeeded and failed events and the request.
                    val contentIdOfStream = ContentId.PageId(action.contentId.value)
                    next(LikeEvent.LikeStarted(contentIdOfStream))
                    scope.launch {
                        val result = addReaction.execute(
                            context = RequestContext(orgId),
                            key = ContentKey.Page(contentIdOfStream, false),
                            type = Reaction.THUMBS_UP,
                            mode = mode,
                        )
                        // As for posts, a missing error text yields an empty message.
                        val event = when (result) {
                            is Result.Error -> LikeEvent.LikeFailed(contentIdOfStream, ErrorMessage.text(value=result.value.errorMsg.orEmpty()))
                            is Result.Success -> LikeEvent.LikeSucceed(contentIdOfStream)
                        }
                        store.dispatch(event)
                    }
                }
            }
            else -> next(action)
        }
    }

}

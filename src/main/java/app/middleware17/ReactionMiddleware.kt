/*
 * Turns like clicks on articles, events, posts and content pages into thumbs-up reaction requests
 * for the signed-in owner's organization. Each branch reads the organization id from the store
 * state and forwards a LikeEvent.OnLikeStarted down the chain at once. It then launches a
 * coroutine on the given scope that calls the reaction use case and dispatches a success or
 * failure LikeEvent back through the store. Clicks made while no owner is authenticated are
 * dropped without reaching next, and actions of any other type pass through unchanged.
 */
package app.middleware17

import app.action.Action
import app.action.FeedAction
import app.action.SolroBexState
import app.action.LikeEvent
import app.auth.AuthState
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.ContentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.reaction.AddReactionUseCase
import app.di3.ResourceIds
import app.error.RequestContext
import app.mc.model.ErrorMessage as ApiErrorMessage
import app.reaction.ContentKey
import app.reaction.Reaction
import app.result2.Result
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReactionMiddleware(
    private val scope: CoroutineScope,
    val addReaction: AddReactionUseCase,
) : Middleware<FeedAction> {

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<app.store3.Action>,
    ) {
        // Each branch repeats the same owner lookup; only the content key, the reaction type and
        // the id used in the events differ.
        when (action) {
            is Action.OnArticleLikeClicked -> {
                // The cast assumes the store holds SolroBexState, and a failed cast throws; a
                // missing owner, organization info or id only yields null.
                val orgId = ((store.currentState as SolroBexState).ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    // The started event goes down the chain before the coroutine is launched, so
                    // it always precedes the outcome event.
                    next(LikeEvent.OnLikeStarted(action.articleId))
                    scope.launch {
                        // Article and event likes pass no explicit add or remove type, unlike the
                        // post and content branches, which choose one from isLiked.
                        val result = addReaction(
                            requestContext = RequestContext(orgId),
                            contentKey = ContentKey.Article(ArticleRef(action.articleId.id)),
                            reaction = Reaction.THUMBS_UP,
                            type = null,
                        )
                        val event = when (result) {
                            is Result.Error -> {
                                // Uses the API error text when the error payload is an
                                // ApiErrorMessage with non-null text, and otherwise the generic
                                // error string resource.
                                val message = (result.data as? ApiErrorMessage)?.errorMessage?.let {
                                    ErrorMessage.create(it)
                                } ?: ErrorMessage.fromResId(ResourceIds.genericError)
                                LikeEvent.OnLikeFailed(action.articleId, message)
                            }
                            is Result.Success -> LikeEvent.OnLikeSucceed(action.articleId)
                        }
                        // The outcome is sent with store.dispatch because it arrives after this
                        // invoke call has already returned.
                        store.dispatch(event)
                    }
                }
            }
            is Action.OnEventLikeClicked -> {
                val orgId = ((store.currentState as SolroBexState).ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    next(LikeEvent.OnLikeStarted(action.eventId))
                    scope.launch {
                        val result = addReaction(
                            requestContext = RequestContext(orgId),
                            contentKey = ContentKey.Event(AttachmentId(action.eventId.id)),
                            reaction = Reaction.THUMBS_UP,
                            type = null,
                        )
                        val event = when (result) {
                            is Result.Error -> {
                                val message = (result.data as? ApiErrorMessage)?.errorMessage?.let {
                                    ErrorMessage.create(it)
                                } ?: ErrorMessage.fromResId(ResourceIds.genericError)
                                // Same error mapping as the article branch, keyed by the event id
                                // instead.
                                LikeEvent.OnLikeFailed(action.eventId, message)
                            }
                            is Result.Success -> LikeEvent.OnLikeSucceed(action.eventId)
                        }
                        store.dispatch(event)
                    }
                }
            }
            is Action.OnPostLikeClicked -> {
                val orgId = ((store.currentState as SolroBexState).ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    // isLiked describes the state before the click: true gives REMOVE, so tapping
                    // an already-liked post withdraws the thumbs up, while false gives ADD.
                    val mode = if (action.isLiked) AddReactionUseCase.Type.REMOVE else AddReactionUseCase.Type.ADD
                    next(LikeEvent.OnLikeStarted(action.postId))
                    scope.launch {
                        val result = addReaction(
                            requestContext = RequestContext(orgId),
                            contentKey = ContentKey.Post(action.postId),
                            reaction = Reaction.THUMBS_UP,
                            type = mode,
                        )
                        // Here a missing error text becomes an empty string passed to
                        // ErrorMessage.create, not the generic resource used by the article and
                        // event branches.
                        val event = when (result) {
                            is Result.Error -> LikeEvent.OnLikeFailed(action.postId, ErrorMessage.create((result.data as? ApiErrorMessage)?.errorMessage.orEmpty()))
                            is Result.Success -> LikeEvent.OnLikeSucceed(action.postId)
                        }
                        store.dispatch(event)
                    }
                }
            }
            is Action.OnContentLikeClicked -> {
                val orgId = ((store.currentState as SolroBexState).ownerState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id

                if (orgId != null) {
                    val mode = if (action.isLiked) AddReactionUseCase.Type.REMOVE else AddReactionUseCase.Type.ADD
                    // The content id is rewrapped as a PageId, and this same value keys the
                    // started, failed and succeeded events as well as the reaction request.
                    val contentIdOfStream = ContentId.PageId(action.contentId.id)
                    next(LikeEvent.OnLikeStarted(contentIdOfStream))
                    scope.launch {
                        val result = addReaction(
                            requestContext = RequestContext(orgId),
                            contentKey = ContentKey.Page(contentIdOfStream, false),
                            reaction = Reaction.THUMBS_UP,
                            type = mode,
                        )
                        val event = when (result) {
                            is Result.Error -> LikeEvent.OnLikeFailed(contentIdOfStream, ErrorMessage.create((result.data as? ApiErrorMessage)?.errorMessage.orEmpty()))
                            is Result.Success -> LikeEvent.OnLikeSucceed(contentIdOfStream)
                        }
                        store.dispatch(event)
                    }
                }
            }
            else -> next(action)
        }
    }

}

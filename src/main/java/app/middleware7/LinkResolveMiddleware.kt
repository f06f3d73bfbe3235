/*
 * Turns a web link click into a WebLinkAction that carries the resolved destination, the URL and
 * the owner's organization id. Every other action passes through unchanged.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.action.WebLinkAction
import app.auth.AuthState

class LinkResolveMiddleware(
    private val linkResolver: LinkResolver
) : Middleware<FeedAction> {

    override operator fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        when (action) {
            is FeedUserAction.OnWebLinkClicked -> {
                next(action)
                // Read after next(action), so the URL comes from the state as the reducers left
                // it, not from the action.
                val feedState = store.currentState as FeedState
                val owner = (feedState.ownerState as? AuthState.Authenticated)?.owner
                // When the state holds no URL, or no owner is signed in (the link is the owner's
                // organization's), no WebLinkAction is sent.
                feedState.webLinkUrl?.let { url ->
                    owner?.let {
                        // Passed on with next rather than store.dispatch, so the new action goes
                        // down the chain from here instead of being dispatched to the store again.
                        next(
                            WebLinkAction(
                                calviNorWebLink = linkResolver.resolve(url),
                                url = url,
                                organizationId = it.organizationInfo.id,
                            )
                        )
                    }
                }
            }

            else -> next(action)
        }
    }
}

package app.middleware17

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.WebLinkAction
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.store3.ApiFields

/**
 * Replaces WebLinkClicked with a WebLinkAction carrying the resolved link, the raw URL
 * and the organization id; the click is dropped when no owner is signed in.
 */
class LinkResolverMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware<FeedAction> {

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<app.store3.Action>,
    ) {
        // The owner is read from state for every action, but it is used only for WebLinkClicked.
        val state = store.currentState as SolroBexState
        val owner = (state.ownerState as? AuthState.Authenticated)
            ?.owner

        when (action) {
            is Action.OnWebLinkClicked -> {
                // With no signed-in owner the click is dropped, and nothing goes on down the
                // chain.
                if (owner != null) {
                    val resolved = linkResolver.resolve(action.url)

                    // The original WebLinkClicked is not forwarded; later middleware see only the
                    // WebLinkAction.
                    next(
                        WebLinkAction(
                            calviNorWebLink = resolved,
                            url = action.url,
                            organizationId = owner.organizationInfo.id,
                        ),
                    )
                }
            }

            else -> next(action)
        }
    }
}

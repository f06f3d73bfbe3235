package app.store.middleware3

import app.content.ContentRequest.ContentRequestEmpty
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.navigation6.Action
import app.navigation6.DetailAction
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.UiAction
import app.store3.Store

/**
 * Opens the resolved destination for link requests at root level once the reducer has set a web
 * link to open.
 */
class LinkResolverMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware {

    private fun dispatchWithLink(next: Next, action: Action, store: Store) {
        // The action must be reduced first so webLinkUrlToOpen reflects it.
        next(action)
        (store.state as NavigationNodeListState).webLinkUrlToOpen?.let { link ->
            val dest = linkResolver.resolve(link)
            // Goes through next, so the open action skips the middleware before this one.
            next(DetailAction.DetailOpenAction(dest, link))
        }
    }

    override fun invoke(action: Action, store: Store, next: Next) {

        // Below root level every action passes through unchanged.
        if ((store.state as NavigationNodeListState).level != NavigationLevel.RootLevel) {
            next(action)
            return
        }
        if (action is UiAction.ContentAction) {
            when (action.request) {
                is ContentRequestEmpty -> {
                    dispatchWithLink(next, action, store)
                }

                else -> {
                    next(action)
                }
            }
        } else next(action)
    }
}

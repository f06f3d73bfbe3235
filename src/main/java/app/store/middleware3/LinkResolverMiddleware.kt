/*
 * At the root level, a content action whose request is a ContentRequestEmpty is forwarded first.
 * If the state then holds a web link to open, that link is resolved into a destination and a
 * DetailOpenAction is sent through next. All other actions, and every action below the root level,
 * pass through unchanged.
 */
package app.store.middleware3

import app.navigation7.ContentRequest.ContentRequestEmpty
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.navigation6.Action
import app.navigation6.DetailAction
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.UiAction
import app.store3.ApiFields

class LinkResolverMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware<Action> {

    private fun dispatchWithLink(next: Next<app.store3.Action>, action: Action, store: ApiFields<Action, *>) {
        // The state is read only after this call, so webLinkUrlToOpen reflects whatever next did
        // with the action; a null link sends no detail action.
        next(action)
        (store.currentState as NavigationNodeListState).webLinkUrlToOpen?.let { link ->
            val dest = linkResolver.resolve(link)
            next(DetailAction.DetailOpenAction(dest, link))
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {

        // Same level gate as the other root-only middlewares; the cast throws if the state is not
        // a NavigationNodeListState.
        if ((store.currentState as NavigationNodeListState).level != NavigationLevel.RootLevel) {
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

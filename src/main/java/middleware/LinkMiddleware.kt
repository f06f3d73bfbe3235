package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import app.weblink.WebLinkAction
import app.weblink.WebLinkCommand

/**
 * Shared middleware of the stores that open web links: a request to open a url is replaced by a
 * WebLinkAction that carries the url with the destination the resolver gives for it (null when the
 * url is none of the app's), sent through the whole store.
 */
class LinkMiddleware(private val linkResolver: LinkResolver) : Middleware<Action2> {

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        if (action is WebLinkCommand.RequestOpenWebLink) {
            store.dispatch(WebLinkAction(linkResolver.resolve(action.url), action.url))
        } else {
            next(action)
        }
    }
}

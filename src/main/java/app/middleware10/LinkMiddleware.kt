package app.middleware10

import android.net.Uri
import app.account2.HostProvider
import app.action.WebLinkAction
import app.api.isPlatformUri
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.Action
import app.store3.ApiFields

/**
 * Replaces a link tapped in the post or a comment with a WebLinkAction: a link of the platform's
 * hosts carries the app's destination for it, any other link only its url. The tap is dropped
 * while no owner is signed in.
 */
class LinkMiddleware(
    private val hostProvider: HostProvider,
    private val linkResolver: LinkResolver,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is PostAction.CommentOrPostLink) {
            val owner = ((store.currentState as PostDetailsState).ownerState as? AuthState.Authenticated)?.owner ?: return
            val destination = if (Uri.parse(action.url).isPlatformUri(hostProvider.getAllowedHosts())) {
                linkResolver.resolve(action.url)
            } else {
                null
            }
            next(WebLinkAction(calviNorWebLink = destination, url = action.url, organizationId = owner.organizationInfo.id))
        } else {
            next(action)
        }
    }
}

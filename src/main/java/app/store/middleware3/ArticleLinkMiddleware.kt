package app.store.middleware3

import app.content.ContentKind
import app.content.ContentRequest.ContentRequestEmpty
import app.content.ContentRequest.ContentRequestOpen
import app.core.fn.Middleware
import app.core.fn.Next
import app.media3.StringConverter
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.UiAction
import app.store3.Store

/**
 * Rewrites article open requests at root level into link requests when a web link can be built.
 */
class ArticleLinkMiddleware(
    private val articleWebLinkUrlBuilder: StringConverter<String?, String?>,
) : Middleware {

    override fun invoke(action: Action, store: Store, next: Next) {
        // Below root level actions pass through untouched.
        if ((store.state as NavigationNodeListState).level != NavigationLevel.RootLevel) {
            next(action)
            return
        }

        if (action !is UiAction.ContentAction) {
            next(action)
            return
        }
        val request = action.request

        // Articles are opened through their web link when one can be built
        if (request is ContentRequestOpen && request.kind == ContentKind.ARTICLE) {
            val target = (store.state as NavigationNodeListState).query as? NavigationTarget.CommunityNavigation
            // A null link from the builder falls through to the unchanged action; a missing
            // community target passes a null site id.
            articleWebLinkUrlBuilder.convert(request.slug, target?.siteId)?.let { link ->
                next(action.copy(request = ContentRequestEmpty(request.slug, request.title, link)))
                // Returns so the original action is not forwarded as well as the rewritten one.
                return
            }
        }
        next(action)
    }
}

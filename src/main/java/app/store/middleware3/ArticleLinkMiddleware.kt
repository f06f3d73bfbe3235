/*
 * Rewrites article open requests at the root level into link requests. If the URL builder returns
 * a link for the page id and the community site id, the action goes on with a ContentRequestEmpty
 * that carries the same id, the same title and that link. Every other action goes on unchanged,
 * and each path calls next exactly once.
 */
package app.store.middleware3

import app.navigation7.ContentRequest.ContentRequestEmpty
import app.navigation7.ContentRequest.ContentRequestOpen
import app.core.fn.Middleware
import app.core.fn.Next
import app.media3.StringConverter
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.UiAction
import navigation.ContentKind
import app.store3.ApiFields

class ArticleLinkMiddleware(
    private val articleWebLinkUrlBuilder: StringConverter,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The cast assumes the store state is a NavigationNodeListState and throws for any other
        // state type.
        if ((store.currentState as NavigationNodeListState).level != NavigationLevel.RootLevel) {
            next(action)
            return
        }

        if (action !is UiAction.ContentAction) {
            next(action)
            return
        }
        val request = action.request

        // Articles are opened through their web link when one can be built
        if (request is ContentRequestOpen && request.pageType == ContentKind.ARTICLE) {
            // Only a community query supplies a site id; for a mobile navigation or null query the
            // builder receives null.
            val target = (store.currentState as NavigationNodeListState).query as? NavigationTarget.CommunityNavigation
            // The return inside this inline let leaves invoke, so the rewritten action is not
            // forwarded a second time; a null link falls through to forwarding the original
            // action.
            articleWebLinkUrlBuilder.convert(request.pageId, target?.siteId)?.let { link ->
                next(action.copy(request = ContentRequestEmpty(request.id, request.title, link)))
                return
            }
        }
        next(action)
    }
}

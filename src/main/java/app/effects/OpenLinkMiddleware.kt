/*
 * Watches for ObservedContentAction. When the content has an external link that resolves for the
 * current language, the action is replaced by a ResolvedLink dispatched through the store. That
 * ResolvedLink carries both the resolver's result and the resolved link.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ObservedContentAction
import app.comment.action.ResolvedLink
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.helpers.LanguageProvider
import app.store3.Store
import app.store3.UiState

class OpenLinkMiddleware(
    private val languageProvider: LanguageProvider,
    private val linkResolver: LinkResolver
) : Middleware<Action> {
    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        if (action is ObservedContentAction) {
            val maybeContent = action.content
            if (maybeContent != null) {
                val maybeResolvedLink = maybeContent.externalLink?.resolve(languageProvider)
                if (maybeResolvedLink != null) {
                    // The ObservedContentAction is not forwarded here. If the dispatched
                    // ResolvedLink passes through this middleware, it is not an
                    // ObservedContentAction and so falls through to next.
                    return store.dispatch(
                        ResolvedLink(
                            linkResolver.resolve(maybeResolvedLink),
                            maybeResolvedLink
                        )
                    )
                }
            }
        }
        next(action)
    }
}

/*
 * After the action is reduced, a SetResolvedUrl whose URL differs from both the state's url and
 * resolvedUrl is resolved by the LinkResolver. It is then turned into a follow-up action: file
 * URLs become UnauthorizedRedirectAction, MicroApp destinations become LoadAction, and anything
 * else becomes WebLinkAction carrying the resolved destination and the raw URL.
 */
package pixelperfect.middleware

import android.webkit.URLUtil
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.navigation.Action
import app.navigation.LoadAction
import app.navigation.SetResolvedUrl
import app.navigation.UnauthorizedRedirectAction
import app.navigation.WebLinkAction
import app.navigation.WebpagesState
import app.store3.ApiFields

class UrlNavigationMiddleware(private val linkResolver: LinkResolver) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next.invoke(action)
        // Both values are read after next, so they are the ones the reducer left for this action.
        val url = (store.currentState as WebpagesState).url
        val resolvedUrl = (store.currentState as WebpagesState).resolvedUrl
        when (action) {
            is SetResolvedUrl -> {
                /* only navigate to urls that are neither the loaded nor the resolved one */
                if (action.url != url &&
                    action.url != resolvedUrl
                ) {
                    // The resolver runs even for file URLs, where its result is not used.
                    val resolved = linkResolver.resolve(action.url)
                    when {
                        // The file URL check comes first, so a file URL is redirected even if the
                        // resolver would map it to a MicroApp.
                        URLUtil.isFileUrl(action.url) -> store.dispatch(
                            UnauthorizedRedirectAction(action.url)
                        )
                        resolved is Destination.MicroApp -> store.dispatch(LoadAction(resolved))
                        else -> store.dispatch(WebLinkAction(resolved, action.url))
                    }
                }
            }

            else -> {}
        }
    }
}

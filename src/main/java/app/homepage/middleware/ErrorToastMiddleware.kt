/*
 * Intercepts the default-shortcut open action. For directory shortcuts it asks, through a shared
 * dispatch, for the shortcut's link to be opened. Every other action and every other shortcut kind
 * passes to next unchanged.
 */
package app.homepage.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.feature2.Feature
import app.refresh.OpenShortcutAction
import app.refresh.RefreshAction
import app.store3.Action
import app.store3.ApiFields
import app.weblink.WebLinkCommand

class ErrorToastMiddleware : Middleware<RefreshAction> {
    override fun invoke(action: RefreshAction, store: ApiFields<RefreshAction, *>, next: Next<Action>) {
        when (action) {
            is OpenShortcutAction.OpenDefaultShortcut -> {
                when (val shortcut = action.shortcut) {
                    is Feature.Directory -> {
                        // Directory shortcut actions are never forwarded to next, and if there is
                        // no link, nothing happens at all.
                        shortcut.link?.get()?.let {
                            store.dispatchShared(WebLinkCommand.RequestOpenWebLink(it))
                        }
                    }
                    else -> {
                        next(action)
                    }
                }
            }
            else -> {
                next(action)
            }
        }
    }
}

package app.homepage.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.feature2.Feature
import app.refresh.OpenShortcutAction
import app.refresh.RefreshAction
import app.store3.Store
import app.weblink.RequestOpenWebLink

/**
 * Opens directory shortcuts as web links and consumes the action; every other action passes
 * through unchanged.
 */
class ErrorToastMiddleware : Middleware {
    override fun handleAction(action: RefreshAction, store: Store, next: Next) {
        when (action) {
            is OpenShortcutAction.OpenDefaultShortcut -> {
                when (val shortcut = action.shortcut) {
                    is Feature.Directory -> {
                        // A directory shortcut with no link is dropped silently: no effect is sent
                        // and next is not called.
                        shortcut.link?.get()?.let {
                            store.sendEffect(RequestOpenWebLink(it))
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

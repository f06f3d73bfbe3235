/*
 * Turns a shortcut click into an open-shortcut action after the click has passed through the
 * chain.
 */
package app.homepage.middleware

import app.deeplink2.LinkResolver
import app.destination.Destination
import app.feature2.Feature
import app.refresh.OpenShortcutAction
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

/**
 * Shortcuts link resolution.
 */
internal class LinkResolutionMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware<RefreshAction> {

    override fun invoke(
        action: RefreshAction,
        store: ApiFields<RefreshAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is SectionEvent.OnShortcutsClicked -> {
                // Only directory features carry a link here; any other feature, or a null link,
                // leaves this null and skips resolution.
                val link = (action.shortcuts as? Feature.Directory)?.link?.get()
                val navigationDestination = link?.let { linkResolver.resolve(it) }
                // A micro-app destination opens as a micro-app shortcut; an unresolved link or any
                // other destination falls back to the default shortcut with the original feature.
                val openAction =
                    if (navigationDestination is Destination.MicroApp) {
                        OpenShortcutAction.OpenMicroAppShortcut(navigationDestination)
                    } else {
                        OpenShortcutAction.OpenDefaultShortcut(action.shortcuts)
                    }
                store.dispatch(openAction)
            }

            else -> Unit
        }
    }
}

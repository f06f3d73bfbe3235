/*
 * Reports a screen view when a page is displayed. After forwarding the action, only
 * OnPageDisplayed builds an event. The event combines the state's analytics screen name with the
 * module id and name, and it is sent to the listener only when the screen name is not NONE.
 */
package middleware5

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen2
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<WebpagesAction> {

    override fun invoke(action: WebpagesAction, store: ApiFields<WebpagesAction, *>, next: Next<Action>) {
        next(action)

        val event = when (action) {
            is WebpagesInputAction.OnPageDisplayed -> {
                val analyticsScreenName = (store.currentState as WebpagesState).analyticsScreenName
                    .takeIf { it != AnalyticsScreen2.NONE }
                analyticsScreenName?.let {
                    AnalyticsEvent2.WebpagesScreen(
                        it,
                        (store.currentState as WebpagesState).module?.moduleId,
                        (store.currentState as WebpagesState).module?.moduleName
                    )
                }
            }
            else -> null
        }

        // Only a non-null event reaches onScreen.
        event?.run { trackingManager.onScreen(this) }
    }
}

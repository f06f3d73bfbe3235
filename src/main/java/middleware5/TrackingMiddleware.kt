package middleware5

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen2
import app.store3.Store
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : (WebpagesAction, Store, (WebpagesAction) -> Unit) -> Unit {

    override fun invoke(action: WebpagesAction, store: Store, next: (WebpagesAction) -> Unit) {
        // The rest of the chain runs first, so the screen name and module are read from updated
        // state.
        next(action)

        val event = when (action) {
            is WebpagesInputAction.OnPageDisplayed -> {
                // NONE means this page is not tracked, and no event is sent.
                val analyticsScreenName = (store.state as WebpagesState).analyticsScreenName
                    .takeIf { it != AnalyticsScreen2.NONE }
                analyticsScreenName?.let {
                    // Module id and name are null when the state has no module.
                    AnalyticsEvent2.WebpagesScreen(
                        it,
                        (store.state as WebpagesState).module?.moduleId,
                        (store.state as WebpagesState).module?.moduleName
                    )
                }
            }
            else -> null
        }

        event?.run { trackingManager.onScreen(this) }
    }
}

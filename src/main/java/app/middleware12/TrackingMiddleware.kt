/*
 * Turns content clicks, pager drags and see-all clicks into content stream analytics events and
 * hands each one to the listener's onScreen. It reads the screen name and stream id from the state
 * after the action has gone down the chain. Nothing is tracked when the state has no screen name.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import analytics3.AnalyticsEvent2.ContentStreamEvent
import analytics3.AnalyticsListener
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.store3.Store

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<ViewEvent> {

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)
        val currentScreen = (store.currentState as StreamSectionState).analyticsData?.analyticsScreenName
        // A null analyticsData or a null screen name skips tracking, whatever the action.
        if (currentScreen != null) {
            val analyticsEvent = when (action) {
                is SectionEvent.OnContentClicked -> ContentStreamEvent.ContentOpen(
                    analyticsScreenName = currentScreen,
                    streamId = (store.currentState as StreamSectionState).streamId,
                    contentId = action.content.id.id
                )
                SectionEvent.OnPagerDragged -> ContentStreamEvent.Swipe(
                    analyticsScreenName = currentScreen,
                    streamId = (store.currentState as StreamSectionState).streamId
                )
                is SectionEvent.OnSeeAllClicked -> ContentStreamEvent.ShowAll(
                    analyticsScreenName = currentScreen,
                    streamId = (store.currentState as StreamSectionState).streamId
                )
                else -> null
            }
            // Every other action maps to null and sends nothing.
            if(analyticsEvent != null) {
                trackingManager.onScreen(analyticsEvent)
            }
        }
    }
}

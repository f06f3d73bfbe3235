/*
 * Forwards every action, then reports screen views to the analytics listener. Opening the screen
 * reports the more tab. A content request change reports a documents event chosen by the kind of
 * request.
 */
package store.middleware2

import app.state6.ExploreAction
import app.state6.State
import app.store3.Store
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import content.ContentRequest
import contentutils.trackingValueOf

internal class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : (State, Store, (State) -> Unit) -> Unit {

    override fun invoke(
        action: State,
        store: Store,
        next: (State) -> Unit
    ) {
        next(action)

        // Opened is matched by equality. For ContentRequestChanged, an empty request maps to an
        // open-link event, an open request to an open-page event that also carries its tracking
        // value, an ignored request to the top level, and any other request to an open-section
        // event. All except the ignored case carry the request's node id.
        if (action == ExploreAction.Opened) {
            trackingManager.onScreen(AnalyticsEvent2.MoreTab)
        } else if (action !is ExploreAction.FeatureSelected && action is ExploreAction.ContentRequestChanged) {
            (action.contentRequest).let { request ->
                trackingManager.onScreen(
                    when (request) {
                        is ContentRequest.ContentRequestEmpty -> AnalyticsEvent2.DocumentsTopLevelOpenLink(
                            request.nodeId
                        )
                        is ContentRequest.ContentRequestOpen -> AnalyticsEvent2.DocumentsTopLevelOpenPage(
                            request.nodeId, trackingValueOf(request)
                        )
                        is ContentRequest.ContentRequestIgnored -> AnalyticsEvent2.DocumentsTopLevel
                        is ContentRequest.ContentRequestOther -> AnalyticsEvent2.DocumentsTopLevelOpenSection(
                            request.nodeId
                        )
                    }
                )
            }
        }
    }
}

/*
 * Reports a screen view for the current stream to the analytics listener each time an OnIsVisible
 * message passes through, and forwards every message unchanged.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage

// tracking

class TrackingEffect(
    private val trackingManager: AnalyticsListener
): Middleware<StreamMessage> {

    override fun invoke(
        action: StreamMessage,
        store: ApiFields<StreamMessage, *>,
        next: Next<Action>
    ) {
        next.invoke(action)

        if (action is StreamIntent.OnIsVisible) {
            // The stream id is read after next, so it reflects any change the reducer made for
            // this message.
            trackingManager.onScreen(AnalyticsEvent2.StreamContentList((store.currentState as StreamContentListState).streamId.value))
        }
    }
}

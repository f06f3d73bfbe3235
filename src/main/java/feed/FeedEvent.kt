/*
 * Declares the actions a feed can dispatch, all typed as FeedAction: initialisation with an
 * optional title, refresh, retry, close, paging, pause, error acknowledgements and analytics
 * tracking.
 */
package feed

import app.action.FeedAction

import analytics3.AnalyticsEvent2
import app.util3.ErrorMessage

sealed class FeedEvent : FeedAction {
    data class Init(val screenTitle : String?) : FeedEvent()
    // Data refresh
    object Reset : FeedEvent()
    object Refresh : FeedEvent()
    object Retry : FeedEvent()
    object Close : FeedEvent()

    // Failure handling
    abstract class Failure protected constructor() : FeedEvent() {
        /**
         * Each Failure subtype must supply its own error, and the protected constructor lets only
         * subclasses create one.
         */
        abstract val error: ErrorMessage
    }
    data class RefreshErrorHandled(val error: ErrorMessage) : FeedEvent()
    data class LoadMoreErrorHandled(val error: ErrorMessage) : FeedEvent()
    data class ErrorHandled(val error: ErrorMessage) : FeedEvent()

//    Lifecycle events
    object LoadMore : FeedEvent()
    object Pause : FeedEvent()

    data class TrackFeedFeature(val event : AnalyticsEvent2) : FeedEvent()
}

/*
 * Closed set of actions the content details store handles: init for an identifier, load, retry,
 * dismiss, or forward an analytics event.
 */
package app.contentdetails

import analytics3.AnalyticsEvent2
import app.content5.ContentIdentifier

sealed class ContentDetailsAction : MarkdownRenderer {
    object Dismiss : ContentDetailsAction()
    data class Init(val contentIdentifier: ContentIdentifier) : ContentDetailsAction()
    object Retry : ContentDetailsAction()
    object Load : ContentDetailsAction()
    data class TrackContentDetailsFeature(val event: AnalyticsEvent2) : ContentDetailsAction()
}

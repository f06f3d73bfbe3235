/*
 * View events for a section screen: pager drags, initialization with section, stream and optional
 * analytics screen, content or see-all clicks, and acknowledging handled navigation.
 */
package app.feed.model

import analytics3.AnalyticsScreen
import app.content13.ContentItem
import app.spotlight.Stream

internal sealed class SectionEvent : ViewEvent {
  data object OnPagerDragged : SectionEvent()
  data class Init(
    val sectionId: String,
    val streamId: String,
    val analyticsData: AnalyticsScreen.DefaultScreen?
  ) : SectionEvent()

  data object OnNavigationHandled : SectionEvent()
  data class OnContentClicked(val content: ContentItem.Page) :
    SectionEvent()

  data class OnSeeAllClicked(val stream: Stream) : SectionEvent()
}

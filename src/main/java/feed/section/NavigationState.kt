package feed.section

import app.content13.ContentItem
import app.spotlight.Stream

/**
 * Where the section wants the user taken next: nowhere, to a content page, or to a stream.
 */
sealed class NavigationState {

   data object Idle : NavigationState()

   data class OpenContent(val content: ContentItem.Page) : NavigationState()

   data class OpenStream(val stream: Stream) : NavigationState()
}

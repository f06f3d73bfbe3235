/*
 * What the feed should open next: a content page, a stream, or nothing.
 */
package app.feed.model

import app.content13.ContentItem
import app.spotlight.Stream

sealed class ContentState {
  data class OpenContent(val content: ContentItem.Page) : ContentState()

  data class OpenStream(val stream: Stream) : ContentState()

  data object Idle : ContentState()
}

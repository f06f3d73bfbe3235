/*
 * Holds the display data for a context header: its ContentKind plus an optional title, clickable
 * description, thumbnail, date and thumbnail tap action.
 */
package app.feed.content

import app.text.ImageContent
import app.text.ResourceOrString

data class UiResourceItemContextHeader(
  val contextType: ContentKind,
  val title: ResourceOrString?,
  val description: UiClickableText?,
  val thumbnail: ImageContent?,
  val date: String?,
  val thumbnailAction: (() -> Unit)?,
)

/*
 * Holds the display data for a resource item header, where every field is nullable, including the
 * untyped category list and the badge.
 */
package app.feed.content

import app.text.ImageContent
import app.text.ResourceOrString
import badge.BadgeContent

data class UiResourceItemHeader(
  val thumbnail: ImageContent?,
  val title: ResourceOrString?,
  val description: UiClickableText?,
  val date: String?,
  val categories: List<*>?,
  val thumbnailAction: (() -> Unit)?,
  val badge: BadgeContent?,
)

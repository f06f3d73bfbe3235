package ui.resourceitem

import app.feed.content.FileList

/**
 * The media under a post: the pictures and videos of its gallery, and the list of its other files.
 */
data class MediaAttachment(
  val galleryItems: List<ResourceItem.MediaItem>,
  val fileList: FileList?
)

package ui.resourceitem

/**
 * The cover attachment of a post in the feed: its article, else its event invitation, else its
 * first link.
 */
sealed class MediaItem {
  data class ArticleItem(val attachment: ResourceItem.ContentItem.Attachment) : MediaItem()

  data class EventItem(val attachment: ResourceItem.EventItem.Attachment) : MediaItem()

  data class ExternalLinkItem(val attachment: ResourceItem.LinkItem.Attachment) : MediaItem()
}

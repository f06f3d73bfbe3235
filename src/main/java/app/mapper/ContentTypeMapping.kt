package app.mapper

import app.content13.ContentKind
import app.content13.FeedCardType
import app.spaces.widget.WidgetResourceType
import app.stream.ContentType

fun List<ContentKind>.toContentTypes(): List<ContentType> =
    this.map { it.toContentType() }

fun ContentKind.toContentType(): ContentType = when (this) {
    ContentKind.POST -> ContentType.POST
    ContentKind.ARTICLE -> ContentType.ARTICLE
    ContentKind.EVENT -> ContentType.EVENT
    ContentKind.VIDEO -> ContentType.VIDEO
    ContentKind.VIDEO_PLAYLIST -> ContentType.VIDEO_PLAYLIST
    ContentKind.PAGE -> ContentType.PAGE
    // SPACE content maps to the COMMUNITY content type, not a separate space type.
    ContentKind.SPACE -> ContentType.COMMUNITY
    ContentKind.LEARNING -> ContentType.LEARNING
}

/**
 * Pinned and regular posts share a card family and differ only in the Post subtype.
 */
fun FeedCardType.toFeedCardType(): WidgetResourceType = when (this) {
    FeedCardType.POST -> WidgetResourceType.Post.Regular
    FeedCardType.POST_PINNED -> WidgetResourceType.Post.Pinned
    FeedCardType.ARTICLE -> WidgetResourceType.Article
    FeedCardType.EVENT -> WidgetResourceType.Event
}

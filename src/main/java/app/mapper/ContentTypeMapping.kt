/*
 * Translates feed card types into stream content types and widget resource types; both when
 * expressions are exhaustive, so a new feed card type will not compile until each mapping handles
 * it.
 */
package app.mapper

import app.content13.FeedItemType as FeedCardType
import app.spaces.widget.WidgetResourceType
import app.stream.ContentType

fun List<FeedCardType>.toContentTypes(): List<ContentType> =
    this.map { it.toContentType() }

/**
 * Pinned and regular posts are both streamed as posts.
 */
fun FeedCardType.toContentType(): ContentType = when (this) {
    FeedCardType.POST, FeedCardType.POST_PINNED -> ContentType.POST
    FeedCardType.ARTICLE -> ContentType.ARTICLE
    FeedCardType.EVENT -> ContentType.EVENT
}

fun FeedCardType.toFeedCardType(): WidgetResourceType = when (this) {
    FeedCardType.POST -> WidgetResourceType.CommunityPostList.AllCommunityPosts
    // Unlike the content type mapping, pinned posts keep a distinct widget resource.
    FeedCardType.POST_PINNED -> WidgetResourceType.CommunityPostList.PinnedCommunityPosts
    FeedCardType.ARTICLE -> WidgetResourceType.ArticleList
    FeedCardType.EVENT -> WidgetResourceType.EventList
}

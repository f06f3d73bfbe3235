/*
 * Maps each Resource variant to a list-style ResourceItem for display. toItem is the public entry
 * point and dispatches on the variant: community items become community cards, content entries
 * become social list items with an author and a formatted date, and post items become complex list
 * items with a type tag and a resource icon. Web thumbnails carry an error callback that reports
 * load failures to the shared error monitor, when one is set, and always logs them.
 */
package app.event.mapper

import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors
import logging.Logger
import app.resource.Resource
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.modifiers.ImageAsyncState
import ui.resourceitem.ResourceItem

private fun Resource.CommunityItem.toTextItem(onClick: ActionCallback?): ResourceItem {
    val id = resourceItemId
    val itemId = communityId.value
    val title = title.text
    val excerpt = excerpt?.text
    // An image is built only for a non-null thumbnailUrl; inside run, this is the URL string while
    // this@toTextItem is the resource, so the error report gets the URL and the resource's runtime
    // class name, such as CommunityItem.
    val thumbnail = thumbnailUrl?.run {
        ImageContent.WebImage(
            url = this,
            imageLoaderConfig = ImageAsyncState(error = { _, throwable ->
                val errorHandler = ErrorMonitorHolder.monitor
                val error = ImageUrlErrors.imageUrlError(
                    url = this,
                    resourceType = this@toTextItem::class.simpleName,
                    message = throwable.message
                )
                errorHandler?.setListener(error)
                Logger.error(error.toString())
            })
        )
    }

    // Privacy is translated by VisibilityMapper before it reaches the card; communities get no
    // author or date.
    val communityPrivacy = VisibilityMapper.mapContentAccess(communityPrivacy)
    return ResourceItem.CommunityCard.PostList(
        resourceItemId = id,
        onClick = onClick,
        id = itemId,
        title = title,
        excerpt = excerpt,
        thumbnail = thumbnail,
        communityPrivacy = communityPrivacy
    )
}

private fun Resource.ContentEntry.toMediaItem(
    dateTimeFormatter: DateTimeFormatter,
    onClick: ActionCallback?
): ResourceItem {
    val id = resourceItemId
    val itemId = contentId.value
    val title = title.text
    val excerpt = excerpt?.text
    val thumbnail = thumbnailUrl?.run {
        ImageContent.WebImage(
            url = this,
            imageLoaderConfig = ImageAsyncState(error = { _, throwable ->
                val errorHandler = ErrorMonitorHolder.monitor
                val error = ImageUrlErrors.imageUrlError(
                    url = this,
                    resourceType = this@toMediaItem::class.simpleName,
                    message = throwable.message
                )
                errorHandler?.setListener(error)
                Logger.error(error.toString())
            })
        )
    }
    // toAuthor leaves organization and email null, so list authors carry only id, name and
    // picture.
    val author = author?.toAuthor()
    val publicationDate = publicationDate?.run { dateTimeFormatter.format(this) }
    val subTitle = ResourceOrString.ofText(contentType.details.name)
    return ResourceItem.SocialItem.SocialList(
        resourceItemId = id,
        onClick = onClick,
        id = itemId,
        title = title,
        excerpt = excerpt,
        thumbnail = thumbnail,
        author = author,
        publicationDate = publicationDate,
        subTitle = subTitle
    )
}


private fun Resource.PostItem.toPollItem(
    dateTimeFormatter: DateTimeFormatter,
    onClick: ActionCallback?
): ResourceItem {
    val id = resourceItemId
    val itemId = postId.value
    val title = title?.text
    val excerpt = excerpt?.text
    val author = author?.toAuthor()
    // The post type label becomes a single-entry tag list passed as communities, with
    // communitiesName left null.
    val tags = listOf(ResourceOrString.ofText(postType.label.text))
    val publicationDate = publicationDate?.let { dateTimeFormatter.format(it) }
    // Posts use the icon from their appearance rather than a web image, so there is no load-error
    // callback here.
    val thumbnail = ImageContent.ResourceIcon(appearance.icon)

    return ResourceItem.ComplexItem.ComplexList(
        resourceItemId = id,
        onClick = onClick,
        id = itemId,
        title = title,
        excerpt = excerpt,
        communitiesName = null,
        communities = tags,
        author = author,
        publicationDate = publicationDate,
        thumbnail = thumbnail,
    )
}

/**
 * The when expression has no else branch, so every Resource subtype needs its own case here to
 * compile.
 */
fun Resource.toItem(
    dateTimeFormatter: DateTimeFormatter,
    onClick: ActionCallback?
): ResourceItem = when (this) {
    is Resource.CommunityItem -> toTextItem(onClick)
    is Resource.ContentEntry -> toMediaItem(dateTimeFormatter, onClick)
    is Resource.PostItem -> toPollItem(dateTimeFormatter, onClick)
}

package app.ui.mapper

import app.datetime.DateTimeFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.StringResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors
import app.event.mapper.VisibilityMapper
import app.event.mapper.toAuthor
import app.feed.content.TagState
import app.helpers.setupUserProfileCacheConfiguration
import logging.Logger
import app.search.SearchAction
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.chip.ChipUiModel
import app.ui.model.SearchResultItem
import app.ui.modifiers.ImageAsyncState
import app.ui.style.ButtonStyle
import search.EntryIdentifier
import search.ResourceItem

/**
 * Maps each search result to its row model. The output keeps the input order and size, one row per
 * item. Each row's onClick dispatches an EntryTappedAction with the item's position in this list
 * and an EntryIdentifier of the same kind as the item. So reordering or filtering the list before
 * mapping changes the index a tap reports. The when has no else branch, so a new ResourceItem
 * subtype must get its own branch before this compiles.
 */
fun List<ResourceItem>.toViewModels(
    store: Store,
    dateTimeFormatter: DateTimeFormatter,
): List<SearchResultItem> = mapIndexed { index, item ->
    when (item) {
        is ResourceItem.Content -> SearchResultItem.SocialItem.SocialList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Content(item.resourceItemId.value),
                    ),
                )
            },
            id = item.contentId.value,
            title = item.title.text,
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnailUrl?.let {
                // The error callback captures the URL and the whole input list
                // (this@toViewModels), so a failed load can report which URL broke. That list
                // stays reachable for as long as the image state is held. The same pattern repeats
                // for every WebImage below.
                ImageContent.WebImage(
                    it,
                    onState = ImageAsyncState(
                        onError = { _, throwable ->
                            logImageError(it, this@toViewModels, throwable)
                        },
                    ),
                )
            },
            author = item.author?.toAuthor(),
            publicationDate = dateTimeFormatter.format(item.publicationDate),
            subTitle = ResourceOrString.ofResource(
                ResourceIds.contentSubtitle,
                item.contentTypeName.text,
                item.site.title.text,
            ),
            likes = item.likeCount?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.likesCount, count.toInt(), count.toInt())
            },
            comments = item.commentCount?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.commentsCount, count.toInt(), count.toInt())
            },
        )

        is ResourceItem.Post -> SearchResultItem.ComplexItem.ComplexList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Post(item.resourceItemId.value),
                    ),
                )
            },
            id = item.postId.value,
            title = item.title?.text,
            excerpt = item.excerpt?.text,
            author = item.author?.toAuthor(),
            siteName = item.site?.title?.text?.let { text ->
                ResourceOrString.ofResource(ResourceIds.postSiteName, text)
            },
            communitiesName = listOf(ResourceOrString.ofText(item.community.name.text)),
            publicationDate = dateTimeFormatter.format(item.publicationDate),
            thumbnail = ImageContent.ResourceIcon(item.postType.iconResId),
            tagState = item.tags?.let { tags ->
                TagState(
                    1,
                    tags = tags.map {
                        // Each chip's callback starts a new search for that tag's name, not a tap
                        // on the parent entry. The 1 passed to TagState applies to every Post the
                        // same way, whatever the number of tags. When tags is null the row gets no
                        // TagState at all, while an empty list gives a TagState with no chips.
                        ChipUiModel(
                            text = ResourceOrString.ofText(it.name),
                            chipIcon = ImageContent.ResourceIcon(DrawableIds.tagIcon),
                            actionCallback = {
                                store.dispatch(SearchAction.SearchForTagRequestAction(it.name))
                            },
                        )
                    },
                )
            },
            likes = item.likeCount?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.likesCount, count.toInt(), count.toInt())
            },
            comments = item.commentCount?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.commentsCount, count.toInt(), count.toInt())
            },
            attachmentCount = item.attachment?.let { count -> ResourceOrString.ofText(count.toInt().toString()) },
        )

        is ResourceItem.Community -> SearchResultItem.PostItem.PostList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Community(item.resourceItemId.value),
                    ),
                )
            },
            id = item.communityId.value,
            title = item.title.text,
            siteName = item.site?.title?.text?.let { text ->
                ResourceOrString.ofResource(ResourceIds.communitySiteName, text)
            },
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnailUrl?.let {
                // A Community thumbnail is loaded from its URL only when one is present. A null
                // URL leaves the row without a thumbnail rather than falling back to an icon.
                ImageContent.WebImage(
                    it,
                    onState = ImageAsyncState(
                        onError = { _, throwable ->
                            logImageError(it, this@toViewModels, throwable)
                        },
                    ),
                )
            },
            communityPrivacy = VisibilityMapper.mapContentAccess(item.communityPrivacy),
        )

        is ResourceItem.GenericDocument -> SearchResultItem.GenericItem(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.GenericDocument(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title.text,
            excerpt = item.excerpt?.text,
            thumbnail = ImageContent.ResourceIcon(ButtonStyle.documentIcon),
        )

        is ResourceItem.User2 -> SearchResultItem.UserItem(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.User2(item.resourceItemId.value),
                    ),
                )
            },
            title = item.fullName,
            excerpt = item.email,
            thumbnail = item.thumbnailUrl?.let {
                // Only user avatars pass setupUserProfileCacheConfiguration to the image request.
                // All other thumbnails in this mapper use the default request setup.
                ImageContent.WebImage(
                    it,
                    configureRequest = ::setupUserProfileCacheConfiguration,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
        )

        is ResourceItem.LearningPath -> SearchResultItem.BadgeItem.BadgeList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.LearningPath(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title?.text,
            subtitle = item.subtitle,
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnail?.let {
                // LearningPath and TrainingCourse both map to BadgeList with the same fields. Only
                // the EntryIdentifier in onClick tells them apart once mapped. progress is always
                // null here.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author?.toAuthor(),
            publicationDate = item.publicationDate?.let(dateTimeFormatter::format),
            progress = null,
        )

        is ResourceItem.TrainingCourse -> SearchResultItem.BadgeItem.BadgeList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.TrainingCourse(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title?.text,
            subtitle = item.subtitle,
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnail?.let {
                // This is the same WebImage setup as for LearningPath, keyed on the item's own
                // thumbnail URL.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author?.toAuthor(),
            publicationDate = item.publicationDate?.let(dateTimeFormatter::format),
            progress = null,
        )

        is ResourceItem.Article -> SearchResultItem.ContentItem.ContentList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Article(item.resourceItemId.value),
                    ),
                )
            },
            id = item.articleId,
            title = item.title?.text ?: "",
            siteName = item.site?.title?.text?.let { text ->
                ResourceOrString.ofResource(ResourceIds.articleSiteName, text)
            },
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnail?.let {
                // An Article row always has a non-null title, because a missing title becomes the
                // empty string. The other nullable titles in this mapper pass null through.
                ImageContent.WebImage(
                    it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            publicationDate = item.publicationDate?.let(dateTimeFormatter::format),
            author = item.author?.toAuthor(),
        )

        is ResourceItem.Playlist -> SearchResultItem.VideoCard.VideoList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Playlist(item.resourceItemId.value),
                    ),
                )
            },
            id = item.playlistId,
            title = item.title?.text,
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnail?.let {
                // Playlist and Video rows take videoSiteName as plain site text, not wrapped in a
                // ResourceOrString as the other site names are.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author?.toAuthor(),
            publicationDate = item.publicationDate?.let(dateTimeFormatter::format),
            videoSiteName = item.site?.title?.text,
            videoLength = item.videoLength,
        )

        is ResourceItem.Video -> SearchResultItem.JourneysCard.JourneysVideoList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Video(item.resourceItemId.value),
                    ),
                )
            },
            id = item.videoId,
            title = item.title?.text,
            excerpt = item.excerpt?.text,
            thumbnail = item.thumbnail?.let {
                // A Video maps to JourneysVideoList rather than VideoList, though it fills the
                // same fields as Playlist.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author?.toAuthor(),
            publicationDate = item.publicationDate?.let(dateTimeFormatter::format),
            videoSiteName = item.site?.title?.text,
            videoLength = item.videoLength,
        )

        is ResourceItem.Event -> SearchResultItem.EventItem.EventList(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.EntryTappedAction(
                        index,
                        entryIdentifier = EntryIdentifier.Event(item.resourceItemId.value),
                    ),
                )
            },
            id = item.eventId,
            title = item.title?.text,
            siteName = item.site?.title?.text?.let { siteTitle ->
                ResourceOrString.ofResource(ResourceIds.eventSiteName, siteTitle)
            },
            excerpt = item.excerpt?.text,
            date = item.publicationDate?.let(dateTimeFormatter::format),
            location = null,
            thumbnail = item.thumbnail?.let {
                // An Event's publicationDate fills the row's date field. location is always null
                // here.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
        )
    }
}

// Reports a failed thumbnail load to the error monitor and the log.
private fun logImageError(
    imageUrl: String,
    models: List<ResourceItem>,
    throwable: Throwable,
) {
    // The monitor is read at the time of each failure, not when the row is built. If it is null,
    // the error is still logged below and setListener is skipped.
    val errorMonitor = ErrorMonitorHolder.errorMonitor
    // models::class.simpleName is the runtime class of the list passed in, not the type of the
    // item whose image failed. It can be null, which Kotlin allows for classes without a simple
    // name.
    val customError = ImageUrlErrors.imageUrlError(
        imageUrl,
        models::class.simpleName,
        throwable.message,
    )
    // The error reaches the monitor only when a monitor is set, but Logger.i always runs. So every
    // failed image load leaves at least a log line.
    errorMonitor?.setListener(customError)
    Logger.i(customError.toString())
}

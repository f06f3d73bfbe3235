/*
 * Converts a list of search result items into UI rows, one row per input item in the same order.
 * toViewModels switches on each item's subtype, copies its fields into the matching row type,
 * formats dates with the given formatter and builds localized strings from resource ids. Every
 * row's click handler and each post tag chip dispatch actions to the shared store, so taps go back
 * into search state. Web thumbnails report load failures through logImageError, which sends an
 * error record to the monitor when one is set and always writes a log line.
 */
package app.ui.mapper

import app.datetime.DateTimeFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.StringResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.event.mapper.VisibilityMapper
import app.feed.content.TagState
import app.helpers.setupUserProfileCacheConfiguration
import logging.Logger
import app.search.Action
import app.search.SearchAction
import app.search.SearchState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.chip.UiChip
import ui.resourceitem.ResourceItem as SearchResultItem
import app.ui.modifiers.ImageAsyncState
import search.EntryIdentifier
import search.ResourceItem

/**
 * The `when` is an expression with no else branch, so this compiles only while the listed
 * ResourceItem subtypes cover every case; a new subtype needs its own branch here. Each onClick
 * closure captures the item's position from mapIndexed, so tapping the third row dispatches
 * OnEntryTapped with index 2 and the identifier built from that item's resourceItemId.
 */
fun List<ResourceItem>.toViewModels(
    store: Store<SearchState, Action>,
    dateTimeFormatter: DateTimeFormatter,
): List<SearchResultItem> = mapIndexed { index, item ->
    when (item) {
        is ResourceItem.Content -> SearchResultItem.SocialItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Content(item.resourceItemId.value),
                    ),
                )
            },
            id = item.contentId.id,
            title = item.title.value,
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnailUrl?.let {
                // A web thumbnail is built only when thumbnailUrl is non-null; otherwise the row
                // gets no thumbnail. Inside onError the lambda names its own parameters, so `it`
                // still refers to the URL from the enclosing let, and the whole input list is
                // passed along with the throwable.
                ImageContent.WebImage(
                    it,
                    onState = ImageAsyncState(
                        onError = { _, throwable ->
                            logImageError(it, this@toViewModels, throwable)
                        },
                    ),
                )
            },
            author = item.author,
            publicationDate = dateTimeFormatter.formatRelativeInstant(item.publicationDate),
            subTitle = ResourceOrString.ofResource(
                ResourceIds.contentSubtitle,
                item.contentTypeName.value,
                item.site.title.value,
            ),
            likes = item.like?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.likesCount, count.toInt(), count.toInt())
            },
            comments = item.comment?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.commentsCount, count.toInt(), count.toInt())
            },
        )

        is ResourceItem.Post -> SearchResultItem.ComplexItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Post(item.resourceItemId.value),
                    ),
                )
            },
            id = item.postId.postId,
            title = item.title?.value,
            excerpt = item.excerpt?.value,
            author = item.author,
            siteName = item.site?.title?.value?.let { text ->
                ResourceOrString.ofResource(ResourceIds.postSiteName, text)
            },
            communitiesName = listOf(ResourceOrString.ofText(item.community.title.value)),
            publicationDate = dateTimeFormatter.formatRelativeInstant(item.publicationDate),
            thumbnail = ImageContent.ResourceIcon(item.postType.iconRes),
            tagState = item.tags?.let { tags ->
                TagState(
                    maxRows = 1,
                    tags = tags.map {
                        // Each tag string becomes one chip, and tapping it dispatches
                        // RequestSearchForTag with that same string. A null tags list gives a null
                        // tagState, while an empty list gives a TagState with no chips. maxRows is
                        // fixed at 1 for every post row.
                        UiChip(
                            text = ResourceOrString.ofText(it),
                            chipIcon = ImageContent.ResourceIcon(DrawableIds.ic_item_tagged),
                            actionCallback = {
                                store.dispatch(SearchAction.RequestSearchForTag(it))
                            },
                        )
                    },
                )
            },
            likes = item.like?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.likesCount, count.toInt(), count.toInt())
            },
            comments = item.comment?.let { count ->
                ResourceOrString.ofPlural(StringResourceIds.commentsCount, count.toInt(), count.toInt())
            },
            attachmentCount = item.attachment?.let { count -> ResourceOrString.ofText(count.toInt().toString()) },
        )

        is ResourceItem.Community -> SearchResultItem.PostItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Community(item.resourceItemId.value),
                    ),
                )
            },
            id = item.communityId.id,
            title = item.title.value,
            siteName = item.site?.title?.value?.let { text ->
                ResourceOrString.ofResource(ResourceIds.communitySiteName, text)
            },
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnailUrl?.let {
                // Community rows use the same thumbnail error path as content rows. Their siteName
                // is wrapped in the communitySiteName resource only when both the site and its
                // title are present, and the privacy value is passed through
                // VisibilityMapper.mapContentAccess.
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

        is ResourceItem.GenericDocument -> SearchResultItem.Generic(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.GenericDocument(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title.value,
            excerpt = item.excerpt?.value,
            thumbnail = ImageContent.ResourceIcon(DrawableIds.docIcon),
        )

        is ResourceItem.User -> SearchResultItem.User(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.User2(item.resourceItemId.value),
                    ),
                )
            },
            title = item.fullName,
            excerpt = item.email,
            thumbnail = item.thumbnailUrl?.let {
                // User rows show fullName as the title and email as the excerpt. Among the web
                // thumbnails in this mapper, only this one passes
                // setupUserProfileCacheConfiguration as a function reference for
                // imageLoaderConfig.
                ImageContent.WebImage(
                    it,
                    imageLoaderConfig = ::setupUserProfileCacheConfiguration,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
        )

        is ResourceItem.LearningPath -> SearchResultItem.BadgeItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.LearningPath(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title?.value,
            subtitle = item.subtitle,
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnail?.let {
                // Learning paths set badge to null. Their publication date is optional: a null
                // date stays null instead of being formatted, whereas the Content and Post
                // branches format their date unconditionally.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author,
            publicationDate = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            badge = null,
        )

        is ResourceItem.TrainingCourse -> SearchResultItem.BadgeItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.TrainingCourse(item.resourceItemId.value),
                    ),
                )
            },
            title = item.title?.value,
            subtitle = item.subtitle,
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnail?.let {
                // Training courses fill the same BadgeItem.List fields the same way as learning
                // paths; the only difference is the EntryIdentifier.TrainingCourse passed on tap,
                // so a change to one branch likely needs the same change in the other.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author,
            publicationDate = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            badge = null,
        )

        is ResourceItem.Article -> SearchResultItem.ContentItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Article(item.resourceItemId.value),
                    ),
                )
            },
            id = item.articleId,
            title = item.title?.value ?: "",
            siteName = item.site?.title?.value?.let { text ->
                ResourceOrString.ofResource(ResourceIds.articleSiteName, text)
            },
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnail?.let {
                // Article rows use articleId directly as the id. When the title is missing, the
                // title falls back to an empty string; the other branches that take a nullable
                // title pass null through.
                ImageContent.WebImage(
                    it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            publicationDate = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            author = item.author,
        )

        is ResourceItem.Playlist -> SearchResultItem.VideoCard.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Playlist(item.resourceItemId.value),
                    ),
                )
            },
            id = item.playlistId,
            title = item.title?.value,
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnail?.let {
                // Playlist rows pass the site title as a raw string in videoSiteName rather than
                // wrapping it in a string resource, and copy videoLength unchanged.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author,
            publicationDate = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            videoSiteName = item.site?.title?.value,
            videoLength = item.videoLength,
        )

        is ResourceItem.Video -> SearchResultItem.JourneysCard.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Video(item.resourceItemId.value),
                    ),
                )
            },
            id = item.id,
            title = item.title?.value,
            excerpt = item.excerpt?.value,
            thumbnail = item.thumbnail?.let {
                // Video rows fill the same fields from the same item properties as playlist rows
                // but build a JourneysCard.List and tap with EntryIdentifier.Video.
                ImageContent.WebImage(
                    url = it,
                    onState = ImageAsyncState(
                        onError = { _, throwable -> logImageError(it, this@toViewModels, throwable) },
                    ),
                )
            },
            author = item.author,
            publicationDate = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            videoSiteName = item.site?.title?.value,
            videoLength = item.videoLength,
        )

        is ResourceItem.Event -> SearchResultItem.EventItem.List(
            resourceItemId = item.resourceItemId.value,
            onClick = {
                store.dispatch(
                    SearchAction.OnEntryTapped(
                        index,
                        identifier = EntryIdentifier.Event(item.resourceItemId.value),
                    ),
                )
            },
            id = item.eventId,
            title = item.title?.value,
            siteName = item.site?.title?.value?.let { siteTitle ->
                ResourceOrString.ofResource(ResourceIds.eventSiteName, siteTitle)
            },
            excerpt = item.excerpt?.value,
            date = item.publicationDate?.let(dateTimeFormatter::formatRelativeInstant),
            location = null,
            thumbnail = item.thumbnail?.let {
                // Event rows put the formatted publicationDate into the date field, and location
                // is always null.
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
    // The monitor is read from the holder on each failure and may be null.
    val errorMonitor = ErrorMonitorHolder.monitor
    // The record combines the failing URL, the simple name of the runtime class of the list passed
    // in (KClass.simpleName can be null), and the throwable's message, which can also be null.
    val customError = imageUrlError(
        imageUrl,
        models::class.simpleName,
        throwable.message,
    )
    // The record reaches the monitor only when a monitor is present; otherwise this call is
    // skipped.
    errorMonitor?.setListener(customError)
    // The log line is written whether or not a monitor exists, using the record's toString.
    Logger.i(customError.toString())
}

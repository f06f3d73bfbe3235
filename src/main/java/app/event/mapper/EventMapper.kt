/*
 * Turns post content models into feed UI items: a cover attachment, a media section made of a
 * gallery and a file list, pinned and preview cards, and tag chips. The public builders on
 * ContentItem.Post call private converters for each attachment type (article, event, link, media
 * file, video). Each converter wraps the nullable click callback so that it receives the source
 * object. Each also adds an image-error handler that reports to ErrorMonitorHolder's monitor and
 * to the logger. The results of toCoverItem and toMediaSection have the types of toEventInfoItem's
 * mediaAttachment and mediaSection parameters.
 */
package app.event.mapper

import app.content13.ArticleAttachment
import app.content13.ContentItem
import app.content13.EventAttachment
import app.content13.Link
import app.content13.Media
import app.content13.PlayVideoAttachment
import app.content13.StorageLocation
import app.content13.Tag
import app.content13.TaggingMode
import app.datetime.DateFormatter
import app.di3.DrawableIds
import app.di3.PluralResourceIds
import app.di3.StringResourceIds
import app.documents3.FileKind
import app.documents3.MimeType
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.feed.content.AnswerState
import app.feed.content.FileList
import app.feed.content.TagState
import app.feed.content.UiResourceItemContextHeader
import app.feed.content.UiResourceItemHeader
import app.feed.item.Content
import app.feed.item.SocialInfo
import app.feed2.MentionUtils
import app.files.FileCategory
import app.helpers.DateTimeFormatProvider
import app.helpers.withTimestampedId
import app.image2.ImageData
import logging.Logger
import app.markdown.MarkdownRenderer
import app.media2.MediaTypes
import app.media2.toCategory
import app.media3.TextTransform
import app.player2.StringMapper
import app.post.vote.ContentType
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.chip.UiChip
import ui.flag.UiFlag
import app.ui.modifiers.ImageAsyncState
import kotlinx.datetime.Instant
import ui.resourceitem.MediaAttachment
import ui.resourceitem.MediaItem
import ui.resourceitem.ResourceItem

/**
 * A null onClick leaves the item with no click handler; otherwise the handler is a no-argument
 * lambda that passes this attachment. A thumbnail exists only when thumbnailUrl is non-null. If it
 * fails to load, an imageUrlError is built from the URL, the class name and the throwable message.
 * That error goes to the monitor when one is set and is always logged.
 */
private fun ArticleAttachment.toAttachmentItem(
    onClick: ((ArticleAttachment) -> Unit)?,
): ResourceItem.ContentItem.Attachment =
    ResourceItem.ContentItem.Attachment(
        resourceItemId = id.id,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        thumbnail =
            thumbnailUrl?.let { url ->
                ImageContent.WebImage(
                    url = url,
                    contentDescription = title,
                    onState =
                        ImageAsyncState(
                            onError = { request, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                monitor?.setListener(error)
                                Logger.forest.log(error.toString())
                            },
                        ),
                )
            },
        title = title,
        subtitle = description,
    )

/**
 * The tag name is used as literal text, not as a resource, and the chip's callback receives this
 * tag.
 */
fun Tag.toTagItem(onClick: ((Tag) -> Unit)?): UiChip =
    UiChip(
        text = ResourceOrString.ofText(name),
        actionCallback = onClick?.let { { it.invoke(this) } },
    )

/**
 * Keeps the input order, with one chip per tag; an empty list gives an empty list.
 */
fun List<Tag>.toTagItems(onClick: ((Tag) -> Unit)?): List<UiChip> {
    val updated = mutableListOf<UiChip>()
    for (item in this) {
        updated.add(item.toTagItem(onClick))
    }
    return updated
}

/**
 * Uses the same converter pattern as the article item, plus an optional registration button whose
 * label and status come from the attendee's registration state.
 */
private fun EventAttachment.toInvitationItem(
    dateTimeFormatProvider: DateTimeFormatProvider,
    onClick: ((EventAttachment) -> Unit)?,
    onButtonClick: ((EventAttachment) -> Unit)?,
): ResourceItem.EventItem.Attachment {
    // Mapped once so that the button label and the button status cannot disagree.
    val status = registrationStatus.toAttendanceState()
    return ResourceItem.EventItem.Attachment(
        resourceItemId = id.id,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        thumbnail =
            thumbnail?.let { url ->
                ImageContent.WebImage(
                    url = url,
                    contentDescription = title,
                    onState =
                        ImageAsyncState(
                            onError = { request, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                monitor?.setListener(error)
                                Logger.forest.log(error.toString())
                            },
                        ),
                )
            },
        title = title.orEmpty(),
        subtitle = null,
        publicationDate = publicationDate?.let { DateFormatter.formatDayAndTime(dateTimeFormatProvider, Instant.fromEpochMilliseconds(it.millis)) },
        registrationButton =
            if (hasRegistrationEnabled) {
                // The when has no else branch, so each of the five statuses needs its own label;
                // adding a status makes this stop compiling until a label is added here.
                ResourceItem.EventRegistrationButton(
                    text =
                        ResourceOrString.ofResource(
                            when (status) {
                                ResourceItem.RegistrationStatus.GOING -> StringResourceIds.event_registration_going
                                ResourceItem.RegistrationStatus.UNANSWERED -> StringResourceIds.event_registration_unanswered
                                ResourceItem.RegistrationStatus.FULL_BOOKED -> StringResourceIds.event_registration_full
                                ResourceItem.RegistrationStatus.NOT_GOING -> StringResourceIds.event_registration_not_going
                                ResourceItem.RegistrationStatus.MAYBE -> StringResourceIds.event_registration_maybe
                            },
                        ),
                    action = { onButtonClick?.invoke(this) },
                    status = status,
                )
            } else {
                // With registration disabled there is no button at all, whatever the status is.
                null
            },
    )
}

/**
 * A link has no id field here, so its URL serves as the resource item id. Its thumbnail comes from
 * image?.url and has no content description.
 */
private fun Link.toLinkItem(onClick: ((Link) -> Unit)?): ResourceItem.LinkItem.Attachment =
    ResourceItem.LinkItem.Attachment(
        resourceItemId = url,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        title = title,
        thumbnail =
            image?.url?.let { url ->
                ImageContent.WebImage(
                    url = url,
                    onState =
                        ImageAsyncState(
                            onError = { request, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                monitor?.setListener(error)
                                Logger.forest.log(error.toString())
                            },
                        ),
                )
            },
        url = url,
    )

/**
 * The icon category comes from parsing the MIME type, mapping it to a file kind and then to a
 * category. If any step yields null, the icon falls back to FileCategory.FILE. An empty title, as
 * opposed to a missing one, is replaced by fileName.
 */
private fun Media.toFileItem(onClick: ((Media) -> Unit)?): ResourceItem.IconItem.Attachment {
    val category = MimeType.parseOrNull(mimeType)?.let { MediaTypes.fromFile(it)?.toCategory() } ?: FileCategory.FILE
    return ResourceItem.IconItem.Attachment(
        resourceItemId = id.id,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        icon = ImageContent.ResourceIcon(category.resId),
        title = if (title.isEmpty()) fileName else title,
    )
}

/**
 * Picks the cover attachment: the article first, then the event, then the first link.
 */
fun ContentItem.Post.toCoverItem(
    dateTimeFormatProvider: DateTimeFormatProvider,
    onLinkClick: ((Link) -> Unit)?,
    onArticleClick: ((ArticleAttachment) -> Unit)?,
    onInvitationClick: ((EventAttachment) -> Unit)?,
    onInvitationButtonClick: ((EventAttachment) -> Unit)?,
): MediaItem? {
    // All three candidates are converted before the priority check below, even though at most one
    // is returned.
    val articleItem = articleAttachment?.toAttachmentItem(onArticleClick)
    val eventItem = eventAttachment?.toInvitationItem(dateTimeFormatProvider, onInvitationClick, onInvitationButtonClick)
    val linkItem = links?.firstOrNull()?.toLinkItem(onLinkClick)

    // The first non-null branch wins. A post with both an article and an event shows only the
    // article, and only the first link is ever considered.
    return when {
        articleItem != null -> MediaItem.ArticleItem(articleItem)
        eventItem != null -> MediaItem.EventItem(eventItem)
        linkItem != null -> MediaItem.ExternalLinkItem(linkItem)
        else -> null
    }
}

/**
 * Builds the gallery (video first, then all images) and the list of the remaining files.
 * A video file is only picked when the post has no images at all.
 */
fun ContentItem.Post.toMediaSection(
    withAspectRatio: Boolean,
    maxItems: Int? = null,
    markdown: MarkdownRenderer,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    onItemClick: ((List<String>, Int) -> Unit)?,
    onVideoClick: ((PlayVideoAttachment) -> Unit)?,
    onMediaClick: ((Media) -> Unit)?,
): MediaAttachment {
    // Image URLs embedded in the markdown body come first in the gallery order.
    val markdownImages = markdown.extractImageUrls(content)
    // Despite the name, this keeps every HAUSSMANN-stored file whose MIME type maps to any
    // ImageKind.
    val gifImages =
        files
            .orEmpty()
            .filter { media ->
                media.source == StorageLocation.HAUSSMANN &&
                    MimeType.parseOrNull(media.mimeType)?.let { MediaTypes.fromFile(it) } is FileKind.ImageKind
            }
    // HAUSSMANN images get their URL from mediaUrlBuilder using the media id. Other images use the
    // thumbnail URL, then the full URL. Null results are dropped.
    val remoteImages =
        images.orEmpty().mapNotNull { media ->
            when (media.source) {
                StorageLocation.HAUSSMANN -> mediaUrlBuilder.transform(media.id.id)
                else -> media.thumbnail?.url ?: media.url
            }
        }
    val gifImageUrls = gifImages.map { media -> media.thumbnail?.url ?: media.url }
    // The order is markdown, then image attachments, then image files. With 2 markdown URLs, 1
    // image and 1 image file, the ids are "0" to "3" and the image file is at index 3.
    val litterallyAllImages = markdownImages + remoteImages + gifImageUrls
    // firstOrNull returns the first video file only when the post has no image of any kind. With
    // one or more images the predicate is always false, so video is null.
    val video =
        files.orEmpty().firstOrNull {
            // The emptiness check sits inside the predicate, so it is evaluated again for each
            // file.
            if (litterallyAllImages.isEmpty()) {
                MimeType.parseOrNull(it.mimeType)?.let { mimeType -> MediaTypes.fromFile(mimeType) } is FileKind.VideoKind
            } else {
                false
            }
        }

    // When files is null, filteredFiles is null too, and the file list below ends up null.
    val filteredFiles =
        if (playVideoAttachment == null) {
            // Without a playVideoAttachment, the picked video and the image files are taken out of
            // the file list so they don't show twice. With one, only the image files are taken out,
            // because the chosen video comes from playVideoAttachment and not from files.
            files?.filter { it != video && it !in gifImages }
        } else {
            files?.filter { it !in gifImages }
        }

    val images = mutableListOf<ResourceItem.MediaItem.Image>()

    // Ids are positions in the list, so they are unique only within this gallery.
    for ((index, url) in litterallyAllImages.withIndex()) {
        val id = index.toString()
        val aspectRatio =
            if (withAspectRatio) {
                // Matches a sized image whose URL contains the gallery URL as a substring. The
                // video converters below require exact equality instead.
                sizedImages
                    ?.firstOrNull { it.url.contains(url) }
                    ?.toAspectRatio()
            } else {
                null
            }

        // The click passes the whole URL list plus this index, so a viewer can open the full set
        // at the tapped image.
        images.add(
            ResourceItem.MediaItem.Image(
                resourceItemId = id,
                isEnabled = true,
                onClick = onItemClick?.let { { it.invoke(litterallyAllImages, index) } },
                thumbnail =
                    ImageContent.WebImage(
                        url = url,
                        ratio = aspectRatio,
                        onState =
                            ImageAsyncState(
                                onError = { request, throwable ->
                                    val monitor = ErrorMonitorHolder.monitor
                                    val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                    monitor?.setListener(error)
                                    Logger.forest.log(error.toString())
                                },
                            ),
                    ),
            ),
        )
    }

    // A playVideoAttachment takes precedence. A video file from files is used only when there is
    // no attachment, and it can only exist when the post has no images.
    val videoMedia =
        playVideoAttachment
            ?.toVideoItem(videoThumbnailUrlBuilder, onVideoClick, sizedImages)
            ?: video?.toMediaThumbnailItem(videoThumbnailUrlBuilder, onMediaClick, sizedImages)
    // The file list holds whatever remains after removing image files, and the video file when it
    // was taken from files.
    val galleryMedia = filteredFiles?.toMediaGallery(maxItems, onMediaClick)

    // The video, if any, always comes first in the gallery, ahead of all images.
    return MediaAttachment(
        galleryItems = listOfNotNull(videoMedia) + images,
        fileList = galleryMedia,
    )
}

/**
 * Builds the pinned card. The title is literal text, and the excerpt is the body rendered to plain
 * text.
 */
fun ContentItem.Post.toAddressItem(
    markdown: MarkdownRenderer,
    socialInfo: SocialInfo?,
    header: UiResourceItemHeader?,
    onClick: (() -> Unit)?,
): ResourceItem.ComplexItem.Pinned? {
    // No pinned card is produced without a header, even when the post has a title and content.
    if (header == null) return null

    return ResourceItem.ComplexItem.Pinned(
        resourceItemId = id.id,
        onClick = onClick?.let { { it.invoke() } },
        id = id.id,
        title = title?.let { ResourceOrString.ofText(it) },
        excerpt =
            content?.let {
                // Mention markup is stripped before rendering, so the excerpt shows plain text
                // rather than raw mention syntax.
                ResourceOrString.ofText(markdown.renderToPlainString(MentionUtils.stripMentionMarkup(it)))
            },
        header = header,
        socialInfo = socialInfo,
    )
}

/**
 * Builds the full preview card. The question flag, the event date and the tags each appear only
 * when their conditions below hold. The mediaSection and mediaAttachment arguments are passed
 * through unchanged.
 */
fun ContentItem.Post.toEventInfoItem(
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    socialInfo: SocialInfo?,
    socialActions: Content?,
    shareHeader: UiResourceItemContextHeader?,
    header: UiResourceItemHeader?,
    mediaAttachment: MediaItem?,
    mediaSection: MediaAttachment?,
    onTagClick: ((Tag) -> Unit)?,
    onClick: (() -> Unit)?,
): ResourceItem.ComplexItem.Preview =
    ResourceItem.ComplexItem.Preview(
        resourceItemId = id.id,
        onClick = onClick?.let { { it.invoke() } },
        id = id.id,
        questionFlag =
            isAnswered.takeIf { type == ContentType.QUESTION }?.let {
                // takeIf yields null for any type other than QUESTION, so other posts get no flag.
                // An answered question shows an icon and text, while an unanswered one shows text
                // only.
                if (it) {
                    AnswerState.Answered(
                        uiFlag =
                            UiFlag(
                                icon = ImageContent.ResourceIcon(DrawableIds.ic_answered),
                                text = ResourceOrString.ofResource(StringResourceIds.question_answered),
                            ),
                    )
                } else {
                    AnswerState.UnAnswered(uiFlag = UiFlag(text = ResourceOrString.ofResource(StringResourceIds.question_unanswered)))
                }
            },
        title = title?.let { ResourceOrString.ofText(it) },
        eventDate =
            if (type == ContentType.EVENT && startDate != null && endDate != null) {
                // The date range appears only for EVENT posts that have both a start date and an
                // end date; if either is missing, eventDate is null.
                val format = dateTimeFormatProvider.longDateWithTimeFormat
                // Both ends are formatted with the same long date-and-time format and inserted
                // into the range resource.
                ResourceOrString.ofResource(
                    StringResourceIds.event_date_range,
                    format.format(startDate!!.millis),
                    format.format(endDate!!.millis),
                )
            } else {
                null
            },
        excerpt =
            content?.let {
                ResourceOrString.ofText(markdown.renderToPlainString(MentionUtils.stripMentionMarkup(it)))
            },
        seeMoreText = ResourceOrString.ofResource(StringResourceIds.see_more),
        shareHeader = shareHeader,
        header = header,
        socialInfo = socialInfo,
        socialActions = socialActions,
        mediaAttachment = mediaSection,
        linkAttachment = mediaAttachment,
        tagState =
            tags?.let {
                // Only FOLKSONOMY tags become chips, shown in at most one row. A null tag list
                // gives no tag state, but if every tag is filtered out the result is a TagState
                // with an empty list.
                TagState(
                    maxRows = 1,
                    tags =
                        it.filter { tag -> tag.type == TaggingMode.FOLKSONOMY }.toTagItems { tag ->
                            onTagClick?.invoke(tag)
                        },
                )
            },
    )

/**
 * The thumbnail URL comes from thumbnailUrlBuilder applied to the media id. The aspect ratio comes
 * from the sized image whose URL equals that result exactly.
 */
private fun Media.toMediaThumbnailItem(
    thumbnailUrlBuilder: StringMapper,
    onClick: ((Media) -> Unit)?,
    sizedImages: List<ImageData>?,
): ResourceItem.MediaItem.Video {
    val uri = thumbnailUrlBuilder.map(id.id)
    val image = sizedImages?.firstOrNull { it.url == uri }

    return ResourceItem.MediaItem.Video(
        resourceItemId = id.id,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        id = id.id,
        thumbnail =
            thumbnailUrlBuilder.map(id.id)?.let { url ->
                ImageContent.WebImage(
                    url = url,
                    ratio = image?.toAspectRatio(),
                    onState =
                        ImageAsyncState(
                            onError = { request, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                monitor?.setListener(error)
                                Logger.forest.log(error.toString())
                            },
                        ),
                )
            },
    )
}

/**
 * Works like toMediaThumbnailItem but keys on videoId.value. It also sets imageLoaderConfig to
 * withTimestampedId with the URL, which the file-based video item does not do.
 */
private fun PlayVideoAttachment.toVideoItem(
    urlBuilder: StringMapper,
    onClick: ((PlayVideoAttachment) -> Unit)?,
    sizedImages: List<ImageData>?,
): ResourceItem.MediaItem.Video {
    val uri = urlBuilder.map(videoId.value)
    val image = sizedImages?.firstOrNull { it.url == uri }

    return ResourceItem.MediaItem.Video(
        resourceItemId = videoId.value,
        isEnabled = true,
        onClick = onClick?.let { { it.invoke(this) } },
        id = videoId.value,
        thumbnail =
            uri?.let { url ->
                ImageContent.WebImage(
                    url = url,
                    ratio = image?.toAspectRatio(),
                    imageLoaderConfig = { it.withTimestampedId(url) },
                    onState =
                        ImageAsyncState(
                            onError = { request, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                val error = imageUrlError(url, this::class.simpleName, throwable.message)
                                monitor?.setListener(error)
                                Logger.forest.log(error.toString())
                            },
                        ),
                )
            },
    )
}

/**
 * Keeps the media whose MIME type maps to a file kind accepted by [predicate].
 */
fun List<Media>.filterMediaByType(predicate: (FileKind?) -> Boolean): List<Media> {
    // Keeps the input order. The predicate receives null when the MIME type cannot be parsed or
    // has no known file kind, so the predicate decides what happens to unknown types.
    val updated = mutableListOf<Media>()
    forEach { item ->
        if (predicate(MimeType.parseOrNull(item.mimeType)?.let { MediaTypes.fromFile(it) })) {
            updated.add(item)
        }
    }
    return updated
}

/**
 * Image URLs from the markdown content, followed by the image files and images of the post.
 */
fun ContentItem.Post.collectMediaUrls(
    markdown: MarkdownRenderer,
    mediaUrlBuilder: TextTransform,
): List<String> {
    // Unlike toMediaSection, this takes image files from any source, includes images without a
    // source check, and resolves each URL with resolveMediaUrl.
    val contentImages = renderDescription(markdown)
    val mediaImages =
        (files.orEmpty() + images.orEmpty())
            .filterMediaByType { isPhotoType(it) }
            .mapNotNull { it.resolveMediaUrl(mediaUrlBuilder) }
    return contentImages + mediaImages
}

/**
 * A null kind counts as not a photo, so files with unknown MIME types are left out.
 */
private fun isPhotoType(kind: FileKind?): Boolean = kind is FileKind.ImageKind

fun ContentItem.Post.renderDescription(markdown: MarkdownRenderer): List<String> =
    markdown.extractImageUrls(content)

fun Media.resolveMediaUrl(mediaUrlBuilder: TextTransform): String? =
    when {
        // Uses the same URL rule as the remoteImages branch in toMediaSection.
        source == StorageLocation.HAUSSMANN -> mediaUrlBuilder.transform(id.id)
        else -> thumbnail?.url ?: url
    }

/**
 * Lists at most [maxItems] files; the number of the others goes into the "see more" text.
 */
private fun List<Media>.toMediaGallery(
    maxItems: Int?,
    onClick: ((Media) -> Unit)?,
): FileList? {
    // A null maxItems shows every file. With 5 files and maxItems 3, 3 items are shown and
    // remaining is 2. With maxItems 0 the sublist is empty, so the result is null even though
    // files exist.
    val limit = maxItems ?: size
    val subList = this.subList(0, size.coerceAtMost(limit))
    val remaining = size - subList.size
    if (subList.isEmpty()) return null

    return FileList(
        files = subList.map { file -> file.toFileItem(onClick) },
        textMoreFile =
            if (remaining > 0) {
                // remaining is passed twice: once to choose the plural form and once as the number
                // shown in the text.
                ResourceOrString.ofPlural(PluralResourceIds.more_files_count, remaining, remaining)
            } else {
                null
            },
    )
}

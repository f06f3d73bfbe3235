/*
 * Converts localized link items between the domain model and the stored database model, in both
 * directions. On write, toDbLocalizedLink records the item kind as a DbLocalizedLinkType and
 * converts each keyed variant through toDbLink, keeping the keys. Variant-specific fields go into
 * DbLinkAdditionalData. On read, toLinkModel switches on the stored type and calls one reader per
 * kind. Article and event readers rebuild thumbnail URLs from the stored thumbnailId through the
 * TextFormatter, and the play-video reader builds its URL from the id through the StringMapper.
 * Items always come back with their sync flag false.
 */
package app.media2

import app.db2.toDbZonedDateTime
import app.db2.toZonedDateTime
import app.documents3.LocalizedItem
import app.helpers.filterNonNullValues
import app.media3.TextFormatter
import app.player2.StringMapper
import com.calvinor.android.features.community.data.model.DbLink
import com.calvinor.android.features.community.data.model.DbLinkAdditionalData
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import com.calvinor.android.features.community.data.model.DbLocalizedLinkType
import event.attendance.toEventStatus
import event.attendance.toModelStatus

/**
 * The DbLink layout depends on the variant's own kind, not on the item holding it. Articles store
 * id and thumbnailId, videos store only the id, and web links store no additionalData at all.
 * Thumbnail URLs are never written, so readers must rebuild them.
 */
private fun toDbLink(entry: Map.Entry<String, LocalizedItem.LocalizedVariant>): DbLink {
    // For events, the start date and registration status are converted to their stored forms only
    // when present, so a null stays null.
    return when (val link = entry.value) {
        is LocalizedItem.LocalizedVariant.ArticleVariant -> DbLink(
            description = link.getDescription(),
            imageUrls = link.getImageUrls(),
            thumbnailIndex = link.getThumbnailIndex(),
            title = link.getTitle(),
            url = link.getUrl(),
            additionalData = DbLinkAdditionalData(
                id = link.id,
                thumbnailId = link.thumbnailId,
            ),
        )

        is LocalizedItem.LocalizedVariant.EventVariant -> DbLink(
            description = link.getDescription(),
            imageUrls = link.getImageUrls(),
            thumbnailIndex = link.getThumbnailIndex(),
            title = link.getTitle(),
            url = link.getUrl(),
            additionalData = DbLinkAdditionalData(
                id = link.id,
                thumbnailId = link.thumbnailId,
                startDate = link.startDate?.toDbZonedDateTime(),
                location = link.location,
                externalUrl = link.externalUrl,
                registrationStatus = link.registrationStatus?.toModelStatus(),
            ),
        )

        is LocalizedItem.LocalizedVariant.PlayVideoVariant -> DbLink(
            description = link.getDescription(),
            imageUrls = link.getImageUrls(),
            thumbnailIndex = link.getThumbnailIndex(),
            title = link.getTitle(),
            url = link.getUrl(),
            additionalData = DbLinkAdditionalData(
                id = link.id,
            ),
        )

        is LocalizedItem.LocalizedVariant.WebVariant -> DbLink(
            description = link.getDescription(),
            imageUrls = link.getImageUrls(),
            thumbnailIndex = link.getThumbnailIndex(),
            title = link.getTitle(),
            url = link.getUrl(),
            additionalData = null,
        )
    }
}

/**
 * Only the map values are converted, and every key from getVariants is kept unchanged. The type
 * enum is what lets toLinkModel pick the matching item subtype again on read.
 */
fun LocalizedItem.toDbLocalizedLink(): DbLocalizedLink {
    return when (this) {
        is LocalizedItem.ArticleItem -> DbLocalizedLink(
            links = getVariants().mapValues { entry -> toDbLink(entry) },
            type = DbLocalizedLinkType.ARTICLE
        )

        is LocalizedItem.EventItem -> DbLocalizedLink(
            links = getVariants().mapValues { entry -> toDbLink(entry) },
            type = DbLocalizedLinkType.EVENT
        )

        is LocalizedItem.PlayVideoItem -> DbLocalizedLink(
            links = getVariants().mapValues { entry -> toDbLink(entry) },
            type = DbLocalizedLinkType.PLAY_VIDEO
        )

        is LocalizedItem.WebItem -> DbLocalizedLink(
            links = getVariants().mapValues { entry -> toDbLink(entry) },
            type = DbLocalizedLinkType.WEB
        )
    }
}

/**
 * Returns null when additionalData or its id is missing. toLinkModel then drops the entry. A null
 * image list comes back as an empty list.
 */
private fun toArticleLink(
    entry: Map.Entry<String, DbLink>,
    documentUrlBuilder: TextFormatter
): LocalizedItem.LocalizedVariant.ArticleVariant? {
    return entry.value.additionalData?.id?.let { id ->
        val thumbnailId = entry.value.additionalData?.thumbnailId
        // thumbnailId may be null and is passed to the formatter as it is.
        LocalizedItem.LocalizedVariant.ArticleVariant(
            description = entry.value.description,
            imageUrls = entry.value.imageUrls ?: emptyList(),
            thumbnailIndex = entry.value.thumbnailIndex,
            title = entry.value.title,
            url = entry.value.url,
            id = id,
            thumbnailId = thumbnailId,
            thumbnailUrl = documentUrlBuilder.format(thumbnailId),
        )
    }
}

/**
 * Needs the id in the same way as the article reader. All other stored event fields are optional.
 */
private fun toEventLink(
    entry: Map.Entry<String, DbLink>,
    documentUrlBuilder: TextFormatter
): LocalizedItem.LocalizedVariant.EventVariant? {
    return entry.value.additionalData?.id?.let { id ->
        val thumbnailId = entry.value.additionalData?.thumbnailId
        // Each of these fields is read on its own and may be null. None of them stops the variant
        // from being built.
        val startDate = entry.value.additionalData?.startDate
        val location = entry.value.additionalData?.location
        val externalUrl = entry.value.additionalData?.externalUrl
        val registrationStatus = entry.value.additionalData?.registrationStatus
        // Date and status go back to domain types only when stored, the reverse of
        // toDbZonedDateTime and toModelStatus on write.
        LocalizedItem.LocalizedVariant.EventVariant(
            description = entry.value.description,
            imageUrls = entry.value.imageUrls ?: emptyList(),
            thumbnailIndex = entry.value.thumbnailIndex,
            title = entry.value.title,
            url = entry.value.url,
            id = id,
            thumbnailId = thumbnailId,
            thumbnailUrl = documentUrlBuilder.format(thumbnailId),
            startDate = startDate?.toZonedDateTime(),
            location = location,
            externalUrl = externalUrl,
            registrationStatus = registrationStatus?.toEventStatus(),
        )
    }
}

/**
 * The thumbnail URL comes from the id through videoThumbnailUrlBuilder, not from imageUrls. This
 * matches the write side, which keeps only the id.
 */
private fun toPlayVideoLink(
    entry: Map.Entry<String, DbLink>,
    videoThumbnailUrlBuilder: StringMapper
): LocalizedItem.LocalizedVariant.PlayVideoVariant? {
    return entry.value.additionalData?.id?.let { id ->
        LocalizedItem.LocalizedVariant.PlayVideoVariant(
            description = entry.value.description,
            imageUrls = entry.value.imageUrls ?: emptyList(),
            thumbnailIndex = entry.value.thumbnailIndex,
            title = entry.value.title,
            url = entry.value.url,
            id = id,
            thumbnailUrl = videoThumbnailUrlBuilder.map(id),
        )
    }
}

/**
 * Needs no additionalData, so it always returns a variant and never filters an entry out.
 */
private fun toWebLink(
    entry: Map.Entry<String, DbLink>,
) = LocalizedItem.LocalizedVariant.WebVariant(
    description = entry.value.description,
    imageUrls = entry.value.imageUrls ?: emptyList(),
    thumbnailIndex = entry.value.thumbnailIndex,
    title = entry.value.title,
    url = entry.value.url,
)

// Entries whose stored data has no id are dropped; web links need no id and are kept as they are.
fun DbLocalizedLink.toLinkModel(
    documentUrlBuilder: TextFormatter,
    videoThumbnailUrlBuilder: StringMapper,
): LocalizedItem? {
    // A null stored type maps to null. Every known type sets the sync flag to false, because
    // toDbLocalizedLink does not store it.
    return when (type) {
        // A null links map becomes an empty map. The first filterNonNullValues lets the readers
        // take a non-null DbLink, and the second drops readers' null results. For example, {a:
        // link with id, b: link without additionalData} yields only a.
        DbLocalizedLinkType.ARTICLE -> LocalizedItem.ArticleItem(
            syncing = false,
            links = this.links
                ?.filterNonNullValues()
                ?.mapValues { entry -> toArticleLink(entry, documentUrlBuilder) }
                ?.filterNonNullValues() ?: emptyMap()
        )

        // Same pipeline as articles, using the event reader.
        DbLocalizedLinkType.EVENT -> LocalizedItem.EventItem(
            syncing = false,
            links = this.links
                ?.filterNonNullValues()
                ?.mapValues { entry -> toEventLink(entry, documentUrlBuilder) }
                ?.filterNonNullValues() ?: emptyMap()
        )

        // Uses the video URL builder instead of the document formatter.
        DbLocalizedLinkType.PLAY_VIDEO -> LocalizedItem.PlayVideoItem(
            isSyncing = false,
            links = this.links
                ?.filterNonNullValues()
                ?.mapValues { entry -> toPlayVideoLink(entry, videoThumbnailUrlBuilder) }
                ?.filterNonNullValues() ?: emptyMap()
        )

        // There is no second filter here because toWebLink never returns null.
        DbLocalizedLinkType.WEB -> LocalizedItem.WebItem(
            isSyncing = false,
            links = this.links
                ?.filterNonNullValues()
                ?.mapValues { entry -> toWebLink(entry) } ?: emptyMap()
        )

        // Items with a null type cannot be rebuilt, so callers get null instead of an empty item.
        null -> null
    }
}

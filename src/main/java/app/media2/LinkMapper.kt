package app.media2

import app.documents3.LocalizedItem
import app.documents3.LocalizedItem.ArticleItem
import app.documents3.LocalizedItem.EventItem
import app.documents3.LocalizedItem.PlayVideoItem
import app.documents3.LocalizedItem.WebItem
import app.documents3.LocalizedItem.Variant.ArticleVariant
import app.documents3.LocalizedItem.Variant.EventVariant
import app.documents3.LocalizedItem.Variant.PlayVideoVariant
import app.documents3.LocalizedItem.Variant.WebVariant
import app.helpers.OwnerCrashReporter
import app.media3.TextFormatter
import app.player2.StringMapper
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLink.ApiResourceType.ARTICLE
import com.calvinor.android.http.model.ApiLink.ApiResourceType.EVENT
import com.calvinor.android.http.model.ApiLink.ApiResourceType.PLAY_VIDEO
import event.attendance.toEventStatus
import java.time.ZonedDateTime

/**
 * A null list gives null rather than an empty item.
 */
fun List<ApiLink>?.toLocalizedLinks(
    documentUrlBuilder: TextFormatter,
    videoThumbnailUrlBuilder: StringMapper,
) =
    this?.toLocalizedLink(documentUrlBuilder = documentUrlBuilder, videoThumbnailUrlBuilder = videoThumbnailUrlBuilder)

fun toLinkList(localizedLink: LocalizedItem) = localizedLink.toApiLinks()

/**
 * Turns a list of API links, one per language, into a single localized item of the shared resource
 * type. It returns null for an empty list or a mixed list.
 */
fun List<ApiLink>.toLocalizedLink(documentUrlBuilder: TextFormatter, videoThumbnailUrlBuilder: StringMapper) =
    let { links ->
        fun toArticleLink(link: ApiLink): ArticleVariant? {
            // Resource-backed variants need an id, so a link without one is dropped rather than
            // built.
            val resourceId = link.resourceId
            return if (resourceId == null) {
                null
            } else {
                ArticleVariant(
                    description = link.description,
                    fallbackLinks = link.imageUrls.orEmpty(),
                    thumbnailIndex = link.thumbnailIndex,
                    title = link.title,
                    url = link.url,
                    id = resourceId,
                    thumbnailId = link.resourceThumbnailId,
                    thumbnailUrl = documentUrlBuilder.format(id = link.resourceThumbnailId),
                )
            }
        }

        // Links without an id are dropped, as for articles.
        fun toEventLink(link: ApiLink): EventVariant? {
            val resourceId = link.resourceId
            return if (resourceId == null) {
                null
            } else {
                EventVariant(
                    description = link.description,
                    fallbackLinks = link.imageUrls.orEmpty(),
                    thumbnailIndex = link.thumbnailIndex,
                    title = link.title,
                    url = link.url,
                    id = resourceId,
                    thumbnailId = link.resourceThumbnailId,
                    thumbnailUrl = documentUrlBuilder.format(id = link.resourceThumbnailId),
                    registerState = link.registrationStatus?.toEventStatus(),
                    startDate = ZonedDateTime.now(),
                )
            }
        }

        fun toVideoLink(link: ApiLink): PlayVideoVariant? {
            val resourceId = link.resourceId
            return if (resourceId == null) {
                null
            } else {
                PlayVideoVariant(
                    description = link.description,
                    fallbackLinks = link.imageUrls.orEmpty(),
                    thumbnailIndex = link.thumbnailIndex,
                    title = link.title,
                    url = link.url,
                    id = resourceId,
                    thumbnailUrl = videoThumbnailUrlBuilder.map(source = resourceId),
                )
            }
        }

        // Web links have no resource, so they are never dropped.
        fun toDocumentLink(link: ApiLink) = WebVariant(
            description = link.description,
            fallbackLinks = link.imageUrls.orEmpty(),
            thumbnailIndex = link.thumbnailIndex,
            title = link.title,
            url = link.url,
        )

        // Links without a language cannot become a map key and are excluded from every branch. The
        // type checks below still run on the full list, so one such link can still make the list
        // count as mixed.
        val map = links.filter { it.lang != null }
        // Only lists whose links all share one resource type can be converted
        when {
            // Checked first because all() is true on an empty list and would otherwise pick the
            // article branch.
            links.isEmpty() -> null
            // If two links share a language, toMap keeps the last one.
            links.all { it.resourceType == ARTICLE } -> ArticleItem(
                isRandomSelectionAllowed = false,
                variant = map.mapNotNull { link ->
                    link.lang?.let { lang -> toArticleLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            links.all { it.resourceType == EVENT } -> EventItem(
                isRandomSelectionAllowed = false,
                variant = map.mapNotNull { link ->
                    link.lang?.let { lang -> toEventLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            links.all { it.resourceType == PLAY_VIDEO } -> PlayVideoItem(
                isRandomSelectionAllowed = false,
                variant = map.mapNotNull { link ->
                    link.lang?.let { lang -> toVideoLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            // The !! cannot fail because the filter above removed null languages. associateBy also
            // keeps the last link for a repeated language.
            links.all { it.resourceType == null } -> WebItem(
                isRandomSelectionAllowed = false,
                variant = map.associateBy { it.lang!! }.mapValues { toDocumentLink(link = it.value) },
            )

            else -> {
                // A mixed list is reported and gives null rather than throwing.
                OwnerCrashReporter.logException(
                    cause = IllegalArgumentException("Can’t convert mixed list of ApiLink to LocalizedLink"),
                )
                null
            }
        }
    }

/**
 * There is one API link per language key. Web variants set no resource type or id, which matches
 * the null-type check used when converting back.
 */
fun LocalizedItem.toApiLinks(): List<ApiLink> {
    // An item with no variants gives an empty list, never a list with one empty link.
    if (variants.isEmpty()) {
        return emptyList()
    }
    return variants.map { (key, localizedLink) ->
        val builder = ApiLink.builder()
            .setDescription(localizedLink.description)
            .setImageUrls(localizedLink.fallbackLinks)
            .setLang(key)
            .setThumbnailIndex(localizedLink.thumbnailIndex)
            .setTitle(localizedLink.title)
            .setUrl(localizedLink.url)
        when (localizedLink) {
            is ArticleVariant -> {
                builder.setResourceType(ARTICLE)
                builder.setResourceId(localizedLink.id)
            }

            is EventVariant -> {
                builder.setResourceType(EVENT)
                builder.setResourceId(localizedLink.id)
            }

            is PlayVideoVariant -> {
                builder.setResourceType(PLAY_VIDEO)
                builder.setResourceId(localizedLink.id)
            }

            is WebVariant -> Unit
        }
        builder.build()
    }
}

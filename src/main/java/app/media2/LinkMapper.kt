/*
 * Converts between a list of ApiLink, one link per language, and a LocalizedItem whose variants
 * are keyed by language. Going in, toLocalizedLink picks the item type from the resource type that
 * every link shares. It then builds one variant per link through a local converter, dropping links
 * with no language and typed links with no resource id. Going back, toApiLinks writes each variant
 * out as one ApiLink whose lang is the variant's key.
 */
@file:JvmName("LinkMapper")

package app.media2

import app.documents3.LocalizedItem
import app.documents3.LocalizedItem.ArticleItem
import app.documents3.LocalizedItem.EventItem
import app.documents3.LocalizedItem.PlayVideoItem
import app.documents3.LocalizedItem.WebItem
import app.documents3.LocalizedItem.LocalizedVariant.ArticleVariant
import app.documents3.LocalizedItem.LocalizedVariant.EventVariant
import app.documents3.LocalizedItem.LocalizedVariant.PlayVideoVariant
import app.documents3.LocalizedItem.LocalizedVariant.WebVariant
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
 * A null list gives null. Otherwise it returns the result of toLocalizedLink, which is itself null
 * for an empty or mixed list.
 */
fun List<ApiLink>?.toLocalizedLinks(
    documentUrlBuilder: TextFormatter,
    videoThumbnailUrlBuilder: StringMapper,
) =
    this?.toLocalizedLink(documentUrlBuilder = documentUrlBuilder, videoThumbnailUrlBuilder = videoThumbnailUrlBuilder)

/**
 * Plain-function form of toApiLinks, exported under the JVM name toLinkList.
 */
@JvmName("toLinkList")
fun toLinkList(localizedLink: LocalizedItem) = localizedLink.toApiLinks()

fun List<ApiLink>.toLocalizedLink(documentUrlBuilder: TextFormatter, videoThumbnailUrlBuilder: StringMapper) =
    let { links ->
        fun toArticleLink(link: ApiLink): ArticleVariant? {
            // Typed variants need an id, so a link without one yields null and the mapNotNull
            // below drops it. The thumbnail URL comes from the link's thumbnail id, not from the
            // resource id.
            val resourceId = link.getResourceId()
            return if (resourceId == null) {
                null
            } else {
                ArticleVariant(
                    description = link.getDescription(),
                    imageUrls = link.getImageUrls().orEmpty(),
                    thumbnailIndex = link.getThumbnailIndex(),
                    title = link.getTitle(),
                    url = link.getUrl(),
                    id = resourceId,
                    thumbnailId = link.getResourceThumbnailId(),
                    thumbnailUrl = documentUrlBuilder.format(link.getResourceThumbnailId()),
                )
            }
        }

        fun toEventLink(link: ApiLink): EventVariant? {
            // The id rule is the same as for articles. The registration status is converted only
            // when present; otherwise the field stays null.
            val resourceId = link.getResourceId()
            return if (resourceId == null) {
                null
            } else {
                EventVariant(
                    description = link.getDescription(),
                    imageUrls = link.getImageUrls().orEmpty(),
                    thumbnailIndex = link.getThumbnailIndex(),
                    title = link.getTitle(),
                    url = link.getUrl(),
                    id = resourceId,
                    thumbnailId = link.getResourceThumbnailId(),
                    thumbnailUrl = documentUrlBuilder.format(link.getResourceThumbnailId()),
                    registrationStatus = link.getRegistrationStatus()?.toEventStatus(),
                    startDate = ZonedDateTime.now(),
                )
            }
        }

        fun toVideoLink(link: ApiLink): PlayVideoVariant? {
            // Unlike articles and events, the thumbnail URL is derived from the resource id by the
            // video mapper, and no thumbnail id is kept.
            val resourceId = link.getResourceId()
            return if (resourceId == null) {
                null
            } else {
                PlayVideoVariant(
                    description = link.getDescription(),
                    imageUrls = link.getImageUrls().orEmpty(),
                    thumbnailIndex = link.getThumbnailIndex(),
                    title = link.getTitle(),
                    url = link.getUrl(),
                    id = resourceId,
                    thumbnailUrl = videoThumbnailUrlBuilder.map(resourceId),
                )
            }
        }

        fun toDocumentLink(link: ApiLink) = WebVariant(
            description = link.getDescription(),
            imageUrls = link.getImageUrls().orEmpty(),
            thumbnailIndex = link.getThumbnailIndex(),
            title = link.getTitle(),
            url = link.getUrl(),
        )

        // Links without a language are dropped before conversion, but the type checks below still
        // look at the full list, so such a link still counts when choosing the branch.
        val map = links.filter { it.getLang() != null }
        // Only lists whose links all share one resource type can be converted
        when {
            // This case comes first because all() is true for an empty list; without it, an empty
            // list would become an ArticleItem with no links.
            links.isEmpty() -> null
            // Example: [ARTICLE "en" with id 1, ARTICLE "fr" without id] gives an ArticleItem
            // holding only "en". When two links share a language, toMap keeps the last one.
            links.all { it.getResourceType() == ARTICLE } -> ArticleItem(
                syncing = false,
                links = map.mapNotNull { link ->
                    link.getLang()?.let { lang -> toArticleLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            links.all { it.getResourceType() == EVENT } -> EventItem(
                syncing = false,
                links = map.mapNotNull { link ->
                    link.getLang()?.let { lang -> toEventLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            links.all { it.getResourceType() == PLAY_VIDEO } -> PlayVideoItem(
                isSyncing = false,
                links = map.mapNotNull { link ->
                    link.getLang()?.let { lang -> toVideoLink(link = link)?.let { lang to it } }
                }.toMap(),
            )

            // Links with no resource type become web links. The !! cannot fail, because every link
            // in map has a language, and associateBy keeps the last link for each language.
            links.all { it.getResourceType() == null } -> WebItem(
                isSyncing = false,
                links = map.associateBy { it.getLang()!! }.mapValues { toDocumentLink(link = it.value) },
            )

            else -> {
                // A mixed list is reported to the crash reporter instead of being thrown, and the
                // caller just gets null.
                OwnerCrashReporter.logException(
                    IllegalArgumentException("Can’t convert mixed list of ApiLink to LocalizedLink"),
                )
                null
            }
        }
    }

fun LocalizedItem.toApiLinks(): List<ApiLink> {
    if (getVariants().isEmpty()) {
        return emptyList()
    }
    // Only the shared fields are written, plus the resource type and id for typed variants.
    // Thumbnail id, thumbnail URL and registration status are not carried back.
    return getVariants().map { (key, localizedLink) ->
        val builder = ApiLink.builder()
            .setDescription(localizedLink.getDescription())
            .setImageUrls(localizedLink.getImageUrls())
            .setLang(key)
            .setThumbnailIndex(localizedLink.getThumbnailIndex())
            .setTitle(localizedLink.getTitle())
            .setUrl(localizedLink.getUrl())
        // WebVariant sets no resource type, so its link comes back through the null-type branch of
        // toLocalizedLink as a WebItem again.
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

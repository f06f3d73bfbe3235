/*
 * Converts legacy API link records into domain attachments: articles, events, playable videos or
 * generic link previews, chosen by the record's resource type. Each typed converter returns null
 * for any other type. It also reports a missing resourceId through reportMissingField and then
 * returns null. Thumbnails come from the imageUrls entry at thumbnailIndex, which defaults to the
 * first entry, and a failed lookup just leaves the thumbnail null.
 */
package app.mapper

import api.models.ApiLinkLegacy
import app.content13.ArticleAttachment
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.EventAttachment
import app.content13.Link as LinkPreview
import app.content13.PlayVideoAttachment
import app.content13.RegisterState
import app.content13.Site
import app.content13.VideoId
import app.image2.ImageData
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry

/**
 * Sends a mandatory-field error to the registered monitor, tagged with the reified type's simple
 * name; when no monitor is registered, nothing is sent.
 */
private inline fun <reified T : Any> reportMissingField(objectId: String?, missingField: String) {
    val className = T::class.simpleName
    val event = Log2(
        "Mandatory Field Error",
        ErrorSeverity.ERROR,
        ErrorCategory.API,
        metadata = mapOf(
            "objectId" to objectId,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to missingField
        )
    )
    LogMonitorRegistry.monitor?.report(event)
}

fun ApiLinkLegacy.toArticle(site: Site): ArticleAttachment? {
    if (resourceType != ApiLinkLegacy.ResourceType.ARTICLE) return null
    val resourceId = resourceId ?: run {
        reportMissingField<ApiLinkLegacy>(null, "resourceId")
        return null
    }

    // An absent or too-short imageUrls list makes the indexed lookup throw, and runCatching turns
    // that into a null thumbnail instead of failing the whole article.
    val imageUrl = runCatching { pickResourceId(this) }.getOrNull()
    return ArticleAttachment(
        id = ArticleRef(resourceId),
        title = title,
        description = description,
        site = site,
        thumbnailUrl = imageUrl,
        url = url
    )
}

private fun pickResourceId(d: ApiLinkLegacy): String {
    val urls = d.imageUrls ?: emptyList()
    // A null thumbnailIndex means index 0; a null imageUrls becomes an empty list, so even index 0
    // throws.
    return urls[d.thumbnailIndex ?: 0]
}

fun ApiLinkLegacy.toEvent(site: Site): EventAttachment? {
    if (resourceType != ApiLinkLegacy.ResourceType.EVENT) return null
    val resourceId = resourceId ?: run {
        reportMissingField<ApiLinkLegacy>(null, "resourceId")
        return null
    }

    val imageUrl = runCatching { pickEventResourceId(this) }.getOrNull()
    // Organizers, publication date and capacity settings are always fixed values here, not read
    // from the record: no capacity limit, registration enabled, capacity 0.
    return EventAttachment(
        id = AttachmentId(resourceId),
        title = title,
        excerpt = description,
        thumbnail = imageUrl,
        organizers = null,
        publicationDate = null,
        registrationStatus = registrationStatus?.toRsvpStatus() ?: RegisterState.ATTEND,
        site = site,
        url = url,
        hasLimitedCapacity = false,
        hasRegistrationEnabled = true,
        capacity = 0
    )
}

private fun pickEventResourceId(d: ApiLinkLegacy): String {
    val urls = d.imageUrls ?: emptyList()
    return urls[d.thumbnailIndex ?: 0]
}

// Only links without a resource type become generic previews.
fun ApiLinkLegacy.toGenericItem(): LinkPreview? = when {
    resourceType != null -> null
    else -> {
        // Uses the same thumbnail rule as articles, index thumbnailIndex or 0, and an out-of-range
        // lookup gives no image.
        val imageUrl = runCatching { pickGenericResourceId(this) }.getOrNull()
        LinkPreview(
            title = title,
            description = description,
            url = url,
            image = imageUrl?.let(::ImageData),
            null
        )
    }
}

private fun pickGenericResourceId(d: ApiLinkLegacy): String? {
    val urls = d.imageUrls ?: emptyList()
    return urls[d.thumbnailIndex ?: 0]
}

fun List<ApiLinkLegacy>.toGenericItems(): List<LinkPreview> = mapNotNull { it.toGenericItem() }

fun ApiLinkLegacy.toPlayVideo(): PlayVideoAttachment? {
    if (resourceType != ApiLinkLegacy.ResourceType.PLAY_VIDEO) return null
    val resourceId = resourceId ?: run {
        reportMissingField<ApiLinkLegacy>(null, "resourceId")
        return null
    }
    // A video attachment carries only its id; title, url and images are not kept.
    return PlayVideoAttachment(VideoId(resourceId))
}

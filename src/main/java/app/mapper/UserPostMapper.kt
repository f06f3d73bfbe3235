/*
 * Builds Share records from posts visible in a community, one per post whose author, target
 * container and target site id can all be mapped. Each of those three checks reports a Mandatory
 * Field Error to the monitor and returns null on failure, and toPostList drops those nulls. The
 * pinned flag, image URL builder and language list are passed unchanged to every post, so one list
 * call applies the same pinned value to all entries.
 */
package app.mapper

import app.content13.Share
import app.content13.Site
import app.content13.SiteId
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.pages.toContainerModel
import app.time.Timestamp
import api.models.ApiCommunityLegacy
import api.models.ApiPostVisibleInCommunity as ApiPost
import mediaurl.ImageUrlBuilder

fun ApiPost.toPostWithAuthor(
    pinned: Boolean?,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): Share? {
    // The author is mapped with the image URL builder, and if toUser returns null the whole share
    // is discarded.
    val user = this.postedBy.toUser(userImageUrlBuilder) ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiPost::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "postedBy"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // preferredUserLanguages only feed this container mapping and have no other use in this
    // function.
    val sharedTo = this.postedTo.toContainerModel(
        preferredUserLanguages = preferredUserLanguages,
    ) ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiPost::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "postedTo"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // The source site comes from postedTo's siteId. Its name and slug are always left null.
    val sourceSite = this.postedTo.siteId?.let { Site(id = SiteId(it), name = null, slug = null) } ?:  run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "sitId"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Nullable flags collapse to false: canPin and isPinned are true only when the source value is
    // exactly true, so a null pinned means not pinned. canUnShare is always false, and the post
    // time becomes a Timestamp in epoch milliseconds.
    return Share(
        canPin = this.postedTo.canPin == true,
        canUnShare = false,
        isPinned = pinned == true,
        sharedAt = Timestamp(this.postedAtDate.toEpochMilliseconds()),
        sharedBy = user,
        sharedTo = sharedTo,
        site = sourceSite,
    )
}

fun List<ApiPost>.toPostList(
    pinned: Boolean?,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): List<Share> {
    return this.mapNotNull {
        it.toPostWithAuthor(
            pinned = pinned,
            userImageUrlBuilder = userImageUrlBuilder,
            preferredUserLanguages = preferredUserLanguages
        )
    }
}

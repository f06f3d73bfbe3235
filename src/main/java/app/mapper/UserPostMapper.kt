package app.mapper

import app.content13.Share
import app.content13.Site
import app.content13.SiteId
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import pages.toContainerModel
import api.models.ApiCommunityLegacy
import remote.ApiPost
import urlbuilder.ImageUrlBuilder

fun ApiPost.toPostWithAuthor(
    pinned: Boolean?,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): Share? {
    // The author, container and site are required in this order. The first one missing is reported
    // and the post is dropped.
    val user = toUser(this.postedBy, userImageUrlBuilder) ?: run {
        Log2(
            message = "Mandatory Field Error",
            level = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            additionalData = mapOf(
                "objectId" to null,
                "className" to ApiPost::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "postedBy"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val sharedTo = this.postedTo.toContainerModel(
        preferredLanguages = preferredUserLanguages,
    ) ?: run {
        Log2(
            message = "Mandatory Field Error",
            level = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            additionalData = mapOf(
                "objectId" to null,
                "className" to ApiPost::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "postedTo"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // The source site comes from postedTo's siteId. Its name and snapshot are always left null.
    val sourceSite = this.postedTo.siteId?.let { Site(id = SiteId(it), name = null, snapshot = null) } ?:  run {
        Log2(
            message = "Mandatory Field Error",
            level = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            additionalData = mapOf(
                "objectId" to null,
                "className" to ApiCommunityLegacy::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "sitId"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // canPin and isPinned are true only when the source is exactly true, so null counts as false.
    // canUnShare is always false.
    return Share(
        canPin = this.postedTo.canPin == true,
        canUnShare = false,
        isPinned = pinned == true,
        sharedAt = this.sharedAt,
        sharedBy = user,
        sharedTo = sharedTo,
        sourceSite = sourceSite,
    )
}

fun List<ApiPost>.toPostList(
    pinned: Boolean?,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): List<Share> {
    // The same pinned flag is applied to every post in the list. Posts that fail mapping are left
    // out.
    return this.mapNotNull {
        it.toPostWithAuthor(
            pinned = pinned,
            userImageUrlBuilder = userImageUrlBuilder,
            preferredUserLanguages = preferredUserLanguages
        )
    }
}

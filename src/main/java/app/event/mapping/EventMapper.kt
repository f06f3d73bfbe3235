/*
 * Converts an ApiEvent into a domain Event, or null when a required value is missing. The required
 * values are checked in this order: id, communityReference, startsAt, endsAt,
 * structuredContent.title and author. Each missing one returns null straight away and reports a
 * Log2 to LogMonitorRegistry.monitor, so one call logs at most one error. When toLinkPost or
 * toParticipant returns null, the function also returns null but logs nothing itself. Optional
 * values get fixed defaults: counts become 0, hasLimitedCapacity becomes false and
 * hasRegistrationEnabled becomes true.
 */
package app.event.mapping

import app.mapper.toAddress
import app.mapper.toLinkPost
import app.mapper.toParticipant
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.content13.Link
import app.content13.Reactions
import app.content13.Site
import app.content13.SiteId
import event.Event
import event.model.ApiEvent
import app.image2.ImageData
import belririx.ApiReactionType
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry

/**
 * Convert an ApiEvent to domain Event
 * Returns null if a mandatory member is missing or cannot be mapped
 */
fun ApiEvent.toEvent(): Event? {
    // Takes the count of the first LIKE entry in the reaction details. For example, details of
    // [another type: 4, LIKE: 7, LIKE: 2] give 7, and a null list or one with no LIKE entry gives
    // 0.
    val likeCount = reactionCounts?.details
        ?.firstOrNull { it.type == ApiReactionType.LIKE }
        ?.count ?: 0

    // A null reaction list counts as not liked.
    val currentUserHasLiked = currentUserReactions?.contains(ApiReactionType.LIKE) ?: false

    // The link is built before the required values are checked, so it is computed even for events
    // that later map to null. Its title and image come from externalUrlLabel, while description
    // and videoId are always null.
    val link = externalUrl?.let {
        Link(
            title = externalUrlLabel?.title?.value,
            description = null,
            url = it,
            image = externalUrlLabel?.image?.let { image -> ImageData(image) },
            videoId = null
        )
    }

    // When id is missing, the "objectId" entry in the report is null, because id itself is what is
    // absent.
    val validId = id ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "eventId"
            )
        )
        // The monitor may be unset, in which case the event is dropped without any report.
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }

    val apiCommunityReference = communityReference ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to validId,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "communityReference"
            )
        )
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }
    // A communityReference that exists but fails toLinkPost drops the event without a log from
    // this function.
    val validCommunityReference = apiCommunityReference.toLinkPost() ?: return null
    val validStartsAt = startsAt ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to validId,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "startsAt"
            )
        )
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }
    val validEndsAt = endsAt ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to validId,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "endsAt"
            )
        )
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }
    // The title requires structuredContent, its title and that title's value to all be non-null.
    val validTitle = structuredContent?.title?.value ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to validId,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "structuredContent.title"
            )
        )
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }
    val apiAuthor = author ?: run {
        val errorLog = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to ApiEvent::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "author"
            )
        )
        LogMonitorRegistry.monitor?.report(errorLog)
        return null
    }
    // An author that fails toParticipant drops the event without a report here.
    val validAuthor = apiAuthor.toParticipant() ?: return null
    // A missing or unmappable featured image leaves the event without an image; it does not reject
    // the event.
    val validAddress = structuredContent?.featuredImage?.value?.toAddress()
    val validDescription = structuredContent?.intro?.value
    // Null organizers stay null, while entries that fail toParticipant are dropped. For example,
    // [a, unmappable, c] becomes [a, c].
    val validOrganizers = organizers?.mapNotNull { it.toParticipant() }
    // A missing commentCount becomes 0. That value is used both as reactions.comments and as the
    // event's own reactionscount.
    val reactionscount = commentCount ?: 0
    // This local shadows the reactionCounts property, so from here on the name refers to the
    // mapped set. toReactionSet is called on a possibly null value.
    val reactionCounts = reactionCounts.toReactionSet()
    // isCommentVisible and isLikable are always true, whatever the API sends.
    val reactions = Reactions(
        comments = reactionscount,
        isCommentVisible = true,
        likes = likeCount,
        isLiked = currentUserHasLiked,
        isLikable = true,
        reactionCounts = reactionCounts,
        userReactions = currentUserReactions.toReactionTypes()
    )
    // site is built only from communityReference.id. An id-less reference still passes the
    // required check above but leaves site null.
    val site = communityReference?.id?.let { Site(SiteId(it), null, null) }
    // Missing capacity data defaults to unlimited (false), registration open (true) and capacity
    // 0. For example, hasLimitedCapacity true with a null capacity yields a capacity of 0.
    val validHasLimitedCapacity = hasLimitedCapacity ?: false
    val validHasRegistrationEnabled = hasRegistrationEnabled ?: true
    val validCapacity = capacity ?: 0

    // inviteLink is always null here, and the community link comes from toLinkPost rather than
    // from site.
    return Event(
        eventId = validId,
        author = validAuthor,
        start = validStartsAt,
        end = validEndsAt,
        image = validAddress,
        title = validTitle,
        description = validDescription,
        link = link,
        organizers = validOrganizers,
        reactionscount = reactionscount,
        reactions = reactions,
        site = site,
        inviteLink = null,
        communityReference = validCommunityReference,
        hasLimitedCapacity = validHasLimitedCapacity,
        hasRegistrationEnabled = validHasRegistrationEnabled,
        capacity = validCapacity
    )
}

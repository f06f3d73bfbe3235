package app.convert

import app.cache.mapping.toDomainCache
import app.cache.mapping.toRecordCache
import app.content.ContentAuthor
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Registration
import app.event.DbEvent
import storage.common.AttendancyType
import storage.common.DbBlock
import storage.common.DbBlockType

/**
 * Returns null when any required stored field is missing, so callers must treat a null as a
 * skipped event.
 */
fun DbBlock.toDomainRecord(): ContentItem.Event? {
    val pivotId = eventId ?: return null
    val pivotEventId = ContentId.EventId(pivotId)
    val parentDb = eventParent ?: return null
    val site = parentDb.toSiteDto() ?: return null
    val audience = postTags.toDomainNotification()
        ?: return null
    val start = eventStartAt ?: return null
    val end = eventEndAt ?: return null
    val blockHeading = eventTitle ?: return null
    // A missing attendance kind is read as disabled, which needs no RSVP status.
    val attendance = eventAttendancyType ?: AttendancyType.DISABLED
    val leader = provideBlockDto() ?: return null
    val poster = eventFeaturedImage?.toDomainCache()
    val explanation = eventIntro
    val locator = eventExternalUrl?.toLocationDto()
    // A missing comment count is read as zero.
    val commentSum = eventCommentCount?.toInt() ?: 0
    val feedback = eventReaction?.toDomainPost()
    val entrySource: ContentAuthor? = eventSite?.toDomainAuthor()
    val RsvpStatus = eventRegistrationStatus?.toDomainRsvp()
    // Unlimited and limited events need an RSVP status; without one the whole event is dropped,
    // not just its registration.
    val quota = when (attendance) {
        AttendancyType.UNLIMITED ->
            Registration.Unlimited(
                RsvpStatus = RsvpStatus ?: return null,
                count = eventAttendeesCount?.toInt(),
                avatars = emptyList()

            )

        AttendancyType.LIMITED ->
            Registration.Limited(
                RsvpStatus = RsvpStatus ?: return null,
                enabled = eventCanRegister ?: false,
                count = eventAttendeesCount?.toInt(),
                avatars = emptyList(),
                spotsLeft = eventSpotsLeft?.toInt() ?: 0,
                capacity = eventCapacity?.toInt() ?: 0
            )

        AttendancyType.DISABLED ->
            Registration.Disabled
    }
    val viewTally = eventImpressionCount?.toInt()
    return ContentItem.Event(
        id = pivotEventId,
        author = leader,
        startAt = start,
        endAt = end,
        featuredImage = poster,
        title = blockHeading,
        intro = explanation,
        externalUrl = locator,
        imageCollection = null,
        commentCount = commentSum,
        reactions = feedback,
        site = entrySource,
        saved = null,
        parent = site,
        notifications = audience,
        attendancy = quota,
        impressionCount = viewTally
    )
}

/**
 * Capacity and spots left are written only for limited registration; other kinds store null for
 * both.
 */
fun ContentItem.Event.toSummary(): DbEvent {

    return DbEvent(
        eventId = id.eventId,
        blockType = DbBlockType.EVENT,
        startAt = startAt,
        endAt = endAt,
        featuredImage = featuredImage?.toRecordCache(),
        title = title,
        intro = intro,
        eventRegistrationStatus = attendancy.registrationStatus?.toDbRsvp(),
        eventExternalUrl = externalUrl?.toLocation(),
        eventCommentCount = commentCount.toLong(),
        eventReaction = reactions?.toDbPost(),
        eventAttendeesCount = attendancy.attendeesCount?.toLong(),
        eventParent = parent.toSite(),
        postPrimarySite = author.site.id,
        eventSite = site?.toDbAuthor(),
        eventCapacity = (attendancy as? Registration.Limited)?.capacity?.toLong(),
        eventSpotsLeft = (attendancy as? Registration.Limited)?.spotsLeft?.toLong(),
        eventCanRegister = attendancy.canRegister,
        eventAttendancyType = attendancy.toAccessLevel(),
        eventImpressionCount = impressionCount?.toLong()
    )
}

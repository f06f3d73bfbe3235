/*
 * Converts events between stored select-all rows and the domain ContentItem.Event, and writes a
 * domain event back as a DbEvent row. Reading takes scalar fields from the receiver row and
 * gathers attendees, organizers and sized images from every row passed in, deduplicating each.
 * Writing flattens the registration variant into separate status, count, capacity, spots-left and
 * can-register columns.
 */
package app.convert

import app.cache.mapping.CacheMapper.toRecord as toDomainCache
import app.cache.mapping.CacheMapper.toRecord as toRecordCache
import app.content13.Site as ContentAuthor
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Registration
import app.cache.mapping.CacheMapper.toCacheEntries
import app.event.DbEvent
import storage.common.AttendancyType
import app.valdenor.SelectAllBlock as DbBlock
import storage.common.DbBlockType
import storage.common.RelationType

/**
 * Returns null when any required stored field is missing, so callers must treat a null as a
 * skipped event. The event's attendees and organizers are read from all of its rows.
 */
fun DbBlock.toDomainRecord(rows: List<DbBlock> = listOf(this)): ContentItem.Event? {
    val pivotId = event_id ?: return null
    val pivotEventId = ContentId.EventId(pivotId)
    val parentDb = event_parent ?: return null
    val site = parentDb.toSiteDto() ?: return null
    val audience = publication.toZhNotification() ?: return null
    val start = event_start_at ?: return null
    val end = event_end_at ?: return null
    val blockHeading = event_title ?: return null
    // A missing attendance type reads as DISABLED, which needs no registration status, so such an
    // event survives a null status.
    val attendance = event_attendancy_type ?: AttendancyType.DISABLED
    val leader = toBlockUser() ?: return null
    val poster = event_featured_image?.toDomainCache()
    val explanation = event_intro
    val locator = event_external_url?.toLocationDto()
    val commentSum = event_comment_count?.toInt() ?: 0
    val feedback = event_reaction?.toZhPost()
    val entrySource: ContentAuthor? = event_site?.toZhAuthor()
    val RsvpStatus = event_registration_status?.toZhRsvp()
    // Attendees repeated across rows collapse to one entry before either registration variant
    // receives them.
    val attendees = rows.getBlockUsers(RelationType.ATTENDEES).distinct()
    val quota = when (attendance) {
        AttendancyType.UNLIMITED ->
            Registration.Unlimited(
                registrationStatus = RsvpStatus ?: return null,
                attendeesCount = event_attendees_count?.toInt(),
                attendees = attendees

            )

        // Missing values fall back to false and 0. For example, a row with only capacity 20 gives
        // capacity 20, spotsLeft 0 and canRegister false.
        AttendancyType.LIMITED ->
            Registration.Limited(
                registrationStatus = RsvpStatus ?: return null,
                canRegister = event_can_register ?: false,
                attendeesCount = event_attendees_count?.toInt(),
                attendees = attendees,
                spotsLeft = event_spots_left?.toInt() ?: 0,
                capacity = event_capacity?.toInt() ?: 0
            )

        AttendancyType.DISABLED ->
            Registration.Disabled
    }
    val viewTally = event_impression_count?.toInt()
    // Organizers come from all rows, deduplicated, and become null instead of an empty list when
    // none exist.
    return ContentItem.Event(
        id = pivotEventId,
        author = leader,
        startAt = start,
        endAt = end,
        featuredImage = poster,
        title = blockHeading,
        intro = explanation,
        externalUrl = locator,
        organizers = rows.getBlockUsers(RelationType.ORGANIZERS).distinct().ifEmpty { null },
        commentCount = commentSum,
        reactions = feedback,
        site = entrySource,
        sizedImages = rows.toCacheEntries()?.distinct(),
        parent = site,
        publication = audience,
        attendancy = quota,
        impressionCount = viewTally
    )
}

/**
 * Writes one row typed EVENT. Capacity and spots left are filled only for Limited registration and
 * stay null otherwise, while status, attendee count and canRegister come from members common to
 * every registration.
 */
fun ContentItem.Event.toSummary(): DbEvent {

    return DbEvent(
        event_id = id.id,
        event_type = DbBlockType.EVENT,
        event_start_at = startAt,
        event_end_at = endAt,
        event_featured_image = featuredImage?.toRecordCache(),
        event_title = title,
        event_intro = intro,
        event_registration_status = attendancy.registrationStatus?.toOpRsvp(),
        event_external_url = externalUrl?.toLocation(),
        event_comment_count = commentCount.toLong(),
        event_reaction = reactions?.toOpPost(),
        event_attendees_count = attendancy.attendeesCount?.toLong(),
        event_parent = parent.toSite(),
        event_author_id = author.id.id,
        event_site = site?.toOpAuthor(),
        event_capacity = (attendancy as? Registration.Limited)?.capacity?.toLong(),
        event_spots_left = (attendancy as? Registration.Limited)?.spotsLeft?.toLong(),
        event_can_register = attendancy.canRegister,
        event_attendancy_type = attendancy.toAccessLevel(),
        event_impression_count = impressionCount?.toLong()
    )
}

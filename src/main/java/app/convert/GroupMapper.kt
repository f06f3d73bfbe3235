package app.convert

import app.content13.AttachmentId
import app.content13.EventAttachment
import app.time.Timestamp
import kotlinx.datetime.Instant
import storage.common.DbSerializedUser
import storage.common.DbEventPreview

/**
 * Maps the domain event attachment to its stored preview; the registration status is always
 * written.
 */
// An attachment names its organizers by their full names alone, so a stored organizer is that name.
fun EventAttachment.toGroup() = DbEventPreview(
    id = id.id,
    title = title,
    excerpt = excerpt,
    thumbnail = thumbnail,
    organizers = organizers?.map { DbSerializedUser(id = it, fullName = it) },
    publicationDate = publicationDate?.let { Instant.fromEpochMilliseconds(it.millis) },
    registrationStatus = registrationStatus.toOpRsvp(),
    site = site?.toOpAuthor(),
    url = url,
    hasLimitedCapacity = hasLimitedCapacity,
    hasRegistrationEnabled = hasRegistrationEnabled,
    capacity = capacity
)

/**
 * Missing flags default to no limited capacity and registration enabled, and a missing capacity to
 * zero, so older rows read as open events.
 */
fun DbEventPreview.toGroupDto() = EventAttachment(
    id = AttachmentId(id = id),
    title = title,
    excerpt = excerpt,
    thumbnail = thumbnail,
    organizers = organizers?.mapNotNull { it.fullName },
    publicationDate = publicationDate?.let { Timestamp(it.toEpochMilliseconds()) },
    registrationStatus = registrationStatus.toZhRsvp(),
    site = site?.toZhAuthor(),
    url = url,
    hasLimitedCapacity = hasLimitedCapacity ?: false,
    hasRegistrationEnabled = hasRegistrationEnabled ?: true,
    capacity = capacity ?: 0
)

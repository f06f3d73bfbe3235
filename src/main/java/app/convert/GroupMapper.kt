package app.convert

import app.content13.AttachmentId
import app.content13.EventAttachment
import storage.common.DbEventPreview

/**
 * Maps the domain event attachment to its stored preview; the registration status is always
 * written.
 */
fun EventAttachment.toGroup() = DbEventPreview(
    id = attachmentId.id,
    title = title,
    excerpt = excerpt,
    thumbnail = thumbnail,
    organizers = organizers?.toEntities(),
    publicationDate = publicationDate,
    registrationStatus = registrationStatus.toDbRsvp(),
    site = site?.toDbAuthor(),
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
    attachmentId = AttachmentId(id = id),
    title = title,
    excerpt = excerpt,
    thumbnail = thumbnail,
    organizers = organizers?.fromEntities(),
    publicationDate = publicationDate,
    registrationStatus = registrationStatus.toDomainRsvp(),
    site = site?.toDomainAuthor(),
    url = url,
    hasLimitedCapacity = hasLimitedCapacity ?: false,
    hasRegistrationEnabled = hasRegistrationEnabled ?: true,
    capacity = capacity ?: 0
)

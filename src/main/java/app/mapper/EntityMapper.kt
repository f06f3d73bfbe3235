/*
 * Converts API previews of articles, events and videos into attachment entities. Each converter
 * needs a non-null id: with one it builds and returns the entity, filling defaults for missing
 * optional fields; without one it builds an error-severity API log naming the class and the
 * missing field, reports it through the registered monitor, and returns null.
 */
package app.mapper

import belririx.ApiEventPreview
import belririx.ApiPlayVideoPreview
import belririx.ApiArticlePreview
import app.content13.ArticleAttachment
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.EventAttachment
import app.content13.PlayVideoAttachment
import app.content13.RegisterState
import app.content13.VideoId
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.time.Timestamp

fun ApiArticlePreview.toEntity(): ArticleAttachment? {
    // The return inside let leaves the function, so the run branch after the elvis operator runs
    // only when id is null.
    this.id?.let {
        // The thumbnail prefers the cropped image URL and falls back to the plain image; both may
        // be null.
        return ArticleAttachment(
            id = ArticleRef(id = it),
            title = this.title,
            description = this.description,
            site = this.site?.toUserProfile(),
            thumbnailUrl = this.croppedImageUrl ?: this.image,
            url = this.url
        )
    } ?: run {
        // objectId is null because the missing id is the reason for this log. If no monitor is
        // registered, the safe call skips the report and null is still returned.
        mapOf(
            "objectId" to null,
            "className" to ApiArticlePreview::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id",
        ).let { metadata ->
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = metadata
            )
        }.also { error ->
            LogMonitorRegistry.monitor?.report(log = error)
        }
        return null
    }
}

/**
 * Missing optional fields get defaults: registration status ATTEND, limited capacity false,
 * registration enabled true and capacity 0. Organizers whose participant mapping gives null are
 * dropped, and the start time becomes a millisecond timestamp.
 */
fun ApiEventPreview.toDetailedEntity(): EventAttachment? {
    this.id?.let { eventId ->
        return EventAttachment(
            id = AttachmentId(id = eventId),
            title = this.title,
            excerpt = this.description,
            thumbnail = this.croppedImageUrl ?: this.image,
            organizers = this.organizers?.mapNotNull { it.toParticipant()?.fullName },
            publicationDate = this.startsAt?.let { Timestamp(it.toEpochMilliseconds()) },
            url = this.externalUrl,
            registrationStatus = this.registrationStatus?.toRsvpStatus() ?: RegisterState.ATTEND,
            site = this.site?.toUserProfile(),
            hasLimitedCapacity = this.hasLimitedCapacity ?: false,
            hasRegistrationEnabled = this.hasRegistrationEnabled ?: true,
            capacity = this.capacity ?: 0,
        )
    } ?: run {
        // This is the same missing-id error log as the article mapper, with the event preview
        // class name.
        mapOf(
            "objectId" to null,
            "className" to ApiEventPreview::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id",
        ).let { metadata ->
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = metadata
            )
        }.also { error ->
            LogMonitorRegistry.monitor?.report(log = error)
        }
        return null
    }
}

/**
 * Only the id is carried over, wrapped as a video id.
 */
fun ApiPlayVideoPreview.toReference(): PlayVideoAttachment? {
    this.id?.let { videoId ->
        return PlayVideoAttachment(videoId = VideoId(value = videoId))
    } ?: run {
        mapOf(
            "objectId" to null,
            "className" to ApiPlayVideoPreview::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id",
        ).let { metadata ->
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = metadata
            )
        }.also { error ->
            LogMonitorRegistry.monitor?.report(log = error)
        }
        return null
    }
}

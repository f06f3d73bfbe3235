package app.listing.kind

import app.content13.ContentItem
import app.time.Timestamp
import event.Event

/**
 * Completes the event attachments of a community's posts with what the events endpoint gives for
 * their events: the organisers, the start, the registration and the capacity, which a post's link
 * preview lacks. A post without an event, or whose event was not fetched, stays as it is.
 */
object EventListMerger {
    fun mergeEvents(posts: List<ContentItem.Post>, events: List<Event>): List<ContentItem.Post> {
        val eventsById = events.associateBy { it.eventId }
        return posts.map { post ->
            val attachment = post.eventAttachment ?: return@map post
            val event = eventsById[attachment.id.id] ?: return@map post
            post.copy(
                eventAttachment = attachment.copy(
                    organizers = event.organizers?.mapNotNull { it.fullName },
                    publicationDate = Timestamp(event.start.toEpochMilliseconds()),
                    hasLimitedCapacity = event.hasLimitedCapacity,
                    hasRegistrationEnabled = event.hasRegistrationEnabled,
                    capacity = event.capacity,
                )
            )
        }
    }
}

/*
 * Writes registration states for events into a local data source, either for an event attached to
 * a post or for a standalone event. Both update methods unwrap the typed ids to their raw `id` and
 * pass the state through as given.
 */
package app.event.status

import app.content13.AttachmentId
import app.content13.ContentId
import app.content13.RegisterState
import app.core.AppContainer
import app.registration.EventLocalDataSource
import app.registration.EventRegistrationRepository

class EventStatusStore(
    private val eventLocalDataSource: EventLocalDataSource,
) {

    /**
     * Builds an EventRegistrationRepository from the container's local store and uses it as the
     * data source.
     */
    constructor(coreToolbox: AppContainer) : this(
        EventRegistrationRepository(
            localStore = coreToolbox.localStore
        )
    )

    fun updatePostEventStatus(
        postId: ContentId.PostId,
        eventId: AttachmentId,
        eventStatus: RegisterState
    ) {
        // The attachment id is written as the component id within the post.
        eventLocalDataSource.updatePostEventRegistration(
            postId = postId.id,
            componentId = eventId.id,
            registrationStatus = eventStatus
        )
    }

    fun updateEventStatus(
        eventId: ContentId.EventId,
        eventStatus: RegisterState
    ) {
        eventLocalDataSource.updateEventRegistration(
            eventId = eventId.id,
            registrationStatus = eventStatus
        )
    }
}

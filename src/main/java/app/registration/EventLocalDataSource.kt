package app.registration

import app.content13.RegisterState

/**
 * Local store of the events' registration status: EventStatusStore writes a status change to it and
 * DatabaseCleaner flushes it; EventRegistrationRepository keeps it in the database.
 */
interface EventLocalDataSource {
    fun flushEvents()
    fun updateEventRegistration(eventId: String, registrationStatus: RegisterState)
    fun updatePostEventRegistration(postId: String, componentId: String, registrationStatus: RegisterState)
}

package app.events

import app.content13.Reactions

/**
 * The event's data sources: Local keeps an event's reactions (EventRegistrationRepository, in the
 * database); the same contract as ReactionRepository.EventLocalDataSource.
 */
interface EventDataSources {
    interface Local {
        suspend fun loadEvent(eventId: String): Reactions?
        suspend fun saveEvent(eventId: String, reactions: Reactions)
    }
}

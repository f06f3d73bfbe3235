package app.registration

import app.content13.RegisterState
import app.content13.Reactions
import app.convert.toDbReactions
import app.convert.toDbRegistrationStatus
import app.convert.toReactions
import app.database6.Database
import app.events.EventDataSources
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the storing and getting of event registration data in local db
 */
class EventRegistrationRepository(private val database: Database, private val ioContext: CoroutineContext = Dispatchers.IO) : EventLocalDataSource, EventDataSources.Local {

    /**
     * Deletes the events from database
     */
    override fun flushEvents() {
        // The delete is wrapped in a transaction so it commits as a single unit.
        database.transaction {
            database.eventQueries.deleteAll()
        }
    }

    /**
     * Updates the registrationStatus of an event given an eventId (in the event table)
     */
    override fun updateEventRegistration(eventId: String, registrationStatus: RegisterState) {
        // Runs on the caller's thread, unlike the suspend methods, which switch to ioContext.
        database.transaction {
            database.eventQueries.updateRegistrationStatus(registrationStatus.toDbRegistrationStatus(), eventId)
        }
    }

    /**
     * Saves given Reactions in the event table given an eventId
     */
    override suspend fun saveEvent(eventId: String, reactions: Reactions) = withContext(ioContext) {
        database.transaction {
            // The read and the update share one transaction, so no other write can slip in between
            // them.
            val opEvent = database.eventQueries.getEventById(eventId).executeAsOneOrNull()
            // An unknown eventId writes nothing and raises no error.
            opEvent?.let { op ->
                val updatedOpEvent = op.copy(reaction = reactions.toDbReactions())
                database.eventQueries.updateEvent(updatedOpEvent)
            }
        }
    }

    /**
     * Loads the Reactions from the event table given eventId
     */
    override suspend fun loadEvent(eventId: String): Reactions? = withContext(ioContext) {
        // Runs outside a transaction; null if the event is missing or has no stored reaction.
        database.eventQueries.getEventById(eventId)
            .executeAsOneOrNull()
            ?.reaction
            ?.toReactions()
    }

    /**
     * Updates registrationStatus of an event given postId and eventId (in postEvent via post table)
     */
    override fun updatePostEventRegistration(postId: String, eventId: String, registrationStatus: RegisterState) {
        database.transaction {
            val opPost = database.postQueries.getPostById(postId).executeAsOneOrNull()
            opPost?.let {
                // A post with no event preview is left untouched; the return leaves the whole
                // transaction block.
                val opEventPreview = opPost.eventPreview ?: return@transaction
                val updatedOpEventPreview = opEventPreview.copy(registrationStatus = registrationStatus.toDbRegistrationStatus())
                database.postQueries.updatePost(opPost.copy(eventPreview = updatedOpEventPreview))
            }
        }
    }
}

package app.registration

import app.content13.RegisterState
import app.content13.Reactions
import app.convert.toOpPost
import app.convert.toOpRsvp
import app.convert.toZhPost
import app.database6.Database
import app.events.EventDataSources
import app.reactions.ReactionRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the storing and getting of event registration data in local db
 */
class EventRegistrationRepository(private val localStore: Database, private val ioContext: CoroutineContext = Dispatchers.IO) : EventLocalDataSource, EventDataSources.Local, ReactionRepository.EventLocalDataSource {

    /**
     * Deletes the events from database
     */
    override fun flushEvents() {
        // The delete is wrapped in a transaction so it commits as a single unit.
        localStore.transaction {
            localStore.eventQueries.deleteAll()
        }
    }

    /**
     * Updates the registrationStatus of an event given an eventId (in the event table)
     */
    override fun updateEventRegistration(eventId: String, registrationStatus: RegisterState) {
        // Runs on the caller's thread, unlike the suspend methods, which switch to ioContext.
        localStore.transaction {
            localStore.eventQueries.updateRegistrationStatus(registrationStatus.toOpRsvp(), eventId)
        }
    }

    /**
     * Saves given Reactions in the event table given an eventId
     */
    override suspend fun saveEvent(eventId: String, reactions: Reactions) = withContext(ioContext) {
        localStore.transaction {
            // The read and the update share one transaction, so no other write can slip in between
            // them.
            val opEvent = localStore.eventQueries.selectById(eventId).executeAsOneOrNull()
            // An unknown eventId writes nothing and raises no error.
            opEvent?.let { op ->
                val updatedOpEvent = op.copy(event_reaction = reactions.toOpPost())
                localStore.eventQueries.insertEvent(updatedOpEvent)
            }
        }
    }

    /**
     * Loads the Reactions from the event table given eventId
     */
    override suspend fun loadEvent(eventId: String): Reactions? = withContext(ioContext) {
        // Runs outside a transaction; null if the event is missing or has no stored reaction.
        localStore.eventQueries.selectById(eventId)
            .executeAsOneOrNull()
            ?.event_reaction
            ?.toZhPost()
    }

    /**
     * Updates registrationStatus of an event given postId and eventId (in postEvent via post table)
     */
    override fun updatePostEventRegistration(postId: String, eventId: String, registrationStatus: RegisterState) {
        localStore.transaction {
            val opPost = localStore.postQueries.selectById(postId).executeAsOneOrNull()
            opPost?.let {
                // A post with no event preview is left untouched; the return leaves the whole
                // transaction block.
                val opEventPreview = opPost.post_event_preview ?: return@transaction
                val updatedOpEventPreview = opEventPreview.copy(registrationStatus = registrationStatus.toOpRsvp())
                localStore.postQueries.insertPost(opPost.copy(post_event_preview = updatedOpEventPreview))
            }
        }
    }
}

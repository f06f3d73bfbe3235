/*
 * Updates the registration status of an event in two separate ways, and neither method calls the
 * other. updateEventStatus rewrites the locally stored post whose poll is an event item, using the
 * owner's current account and organization. registerEvent sends the status to the remote
 * repository on the IO dispatcher and maps the result to an EventResult. A missing owner, post or
 * event poll makes the local update return without writing, while a missing organization on the
 * remote path is logged and returned as MissingOrganization.
 */
package repository

import app.account2.OwnerLocalDataSource
import app.content13.RegisterState
import app.documents3.LocalizedItem
import app.helpers.DispatcherProvider
import app.post.PostLocalDataSource
import e81.D
import repository.EventResult
import event.EventStatusCommand
import kotlinx.coroutines.withContext
import logging.Logger

public class EventStatusUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val eventRemoteDataSource: Repository,
    private val postLocalDataSource: PostLocalDataSource,


    ) {

    public fun updateEventStatus(
        postId: String,
        eventId: String,
        eventStatus: RegisterState
    ) {
        val owner = ownerLocalDataSource.getOwner() ?: return
        val accountId = owner.currentAccount.id
        val organizationId = owner.organizationInfo.id

        val post = postLocalDataSource.fetchPost(organizationId, accountId, postId) ?: return
        // Posts whose poll is not an event item are left untouched, and the method returns without
        // writing.
        val eventItem = post.poll as? LocalizedItem.EventItem ?: return
        // Start date, location and url are carried over from the stored item, so only the event id
        // and status come from the caller.
        val data = EventStatusCommand(
            eventId,
            eventItem.startDate,
            eventItem.location,
            eventItem.url,
            eventStatus
        )
        // The new status is written into the post's poll, and the rest of the post is copied
        // unchanged.
        postLocalDataSource.updatePost(
            organizationId,
            accountId,
            post.copy(poll = eventItem.withUpdate(data))
        )
    }

    public suspend fun registerEvent(
        eventId: String,
        eventStatus: RegisterState
    ): EventResult = withContext(dispatcherProvider.io()) {
        // Unlike updateEventStatus, this reads the organization through observeOwner() rather than
        // getOwner(), and it needs no account id.
        val organizationInfo = ownerLocalDataSource.observeOwner().D()?.organizationInfo
        val organizationId = organizationInfo?.id
        if (organizationId == null) {
            Logger.LogForest.error("No organizationId found while calling EventUseCase.registerEvent()")
            EventResult.MissingOrganization
        } else {
            val response = eventRemoteDataSource.fetch(
                organizationId, eventId, eventStatus)
            // The when is used as a value, so it must cover every RegisterEventResult case, and a
            // new case will not compile until it is mapped here.
            when(response) {
                is RegisterEventResult.Error -> EventResult.Error(response.error)
                RegisterEventResult.Completed -> EventResult.Completed
            }

        }
    }
}

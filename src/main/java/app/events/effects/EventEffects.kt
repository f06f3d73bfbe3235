/*
 * Middleware that turns a registration request into an optimistic status change plus an
 * asynchronous call to change the registration. When a RequestRegisterEvent's new status differs
 * from the previous one, it passes an Unstarted EventRegisterAction down the chain, writes the new
 * status to the status stores, then launches the use case call in the given scope. The call's
 * outcome becomes a Pending or Failed EventRegisterAction dispatched through the store, and on
 * Failure or NoOwner the stores are set back to the previous status. Only the most recent call is
 * held, in pendingJob.
 */
package app.events.effects

import app.content13.AttachmentId
import app.content13.ContentId
import app.content13.RegisterState
import app.event.status.EventStatusStore
import app.util3.ErrorMessage
import identifier.EventIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.core.fn.Middleware
import app.core.fn.Next
import outcomes.Result
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import app.store3.ResultState
import app.registration.events.EventRegisterAction
import app.registration.events.RegistrationEvent
import analytics3.AnalyticsListener
import usecases.EventUseCase

class EventEffects(private val scope: CoroutineScope, private val eventUseCase: EventUseCase, private val coreEventUseCase: EventStatusStore,
    private val trackingManager: AnalyticsListener
): Middleware<Action2> {
    /**
     * The last launched registration call; it is cancelled as soon as the next
     * RequestRegisterEvent arrives, even one that then returns early for an unchanged status.
     */
    private var pendingJob: Job? = null
    /**
     * Writes the status into the stores that match the identifier kind: a post attachment updates
     * both the core store and the use case, while a plain event id updates only the core store.
     */
    private fun trackEvent(event: EventIdentifier, result: RegisterState) {
        when (event) {
            is EventIdentifier.ByPostAndAttachment -> {
                coreEventUseCase.updatePostEventStatus(
                    ContentId.PostId(event.postId),
                    AttachmentId(event.id),
                    result
                )
                eventUseCase.updatePostStatus(
                    event.postId,
                    event.id,
                    result
                )
            }
            is EventIdentifier.ById -> {
                coreEventUseCase.updateEventStatus(
                    ContentId.EventId(event.id),
                    result
                )
            }
        }
    }

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        // The incoming action is forwarded before any derived action is emitted.
        next(action)
        when (action) {
            is RegistrationEvent.RequestRegisterEvent -> {
                pendingJob?.cancel()
                val eventId = action.eventIdentifier.id
                val newStatus = action.newRegisterStatus
                // If the previous and new statuses are equal, nothing else is emitted, no store is
                // updated and no request is launched.
                if (action.previousRegistrationStatus == newStatus) {
                    return
                }

                next(
                    EventRegisterAction(
                        eventId,
                        action.previousRegistrationStatus,
                        newStatus,
                        ResultState.Unstarted
                    )
                )

                trackEvent(action.eventIdentifier , newStatus)
                // A Pending result keeps the optimistic status, while Failure and NoOwner revert
                // it before the Failed action is built.
                pendingJob = scope.launch {
                    val resultAction = when (val result = eventUseCase.changeRegistration(eventId, newStatus)) {
                        is Result.Pending -> EventRegisterAction(
                            eventId,
                            action.previousRegistrationStatus,
                            newStatus,
                            ResultState.Pending
                        )
                        is Result.Failure -> {
                            // Restore the previous status after a failed request
                            trackEvent(action.eventIdentifier, action.previousRegistrationStatus)
                            EventRegisterAction(
                                eventId,
                                action.previousRegistrationStatus,
                                newStatus,
                                ResultState.Failed(result.error)
                            )
                        }
                        Result.NoOwner -> {
                            trackEvent(action.eventIdentifier, action.previousRegistrationStatus)
                            EventRegisterAction(
                                eventId,
                                action.previousRegistrationStatus,
                                newStatus,
                                ResultState.Failed(ErrorMessage.FACTORY.create("No owner available"))
                            )
                        }
                    }

                    // The outcome is sent through store.dispatch from inside the coroutine, after
                    // the use case call returns, unlike the Unstarted action, which went through
                    // next.
                    store.dispatch(resultAction)
                }
            }
        }
    }
}

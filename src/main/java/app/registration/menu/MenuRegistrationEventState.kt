package app.registration.menu

import app.content13.RegisterState
import identifier.EventIdentifier

/**
 * The event registration menu of a screen: closed, or asked for one event, with the user's
 * current answer and the spots left (null when the event does not count them).
 */
sealed class MenuRegistrationEventState {
    object Idle : MenuRegistrationEventState()

    data class RequestedEvent(
        val previousRegisterState: RegisterState,
        val eventIdentifier: EventIdentifier,
        val spotsLeft: Int?
    ) : MenuRegistrationEventState()
}

/*
 * Registration effects: an idle marker, a request to open the register menu with the current
 * status and remaining spots, an error-handled signal keyed by id, and a register request carrying
 * both the new and the previous status.
 */
package app.registration.events

import app.content13.RegisterState
import app.store3.Effect
import identifier.EventIdentifier

sealed class RegistrationEvent: Effect {
    object Idle: RegistrationEvent()
    data class RequestMenuRegisterEvent(
        val eventIdentifier: EventIdentifier,
        val actualRegistrationStatus: RegisterState,
        val spotsLeft: Int?
    ): RegistrationEvent()

    data class OnErrorHandled(val id: String): RegistrationEvent()

    data class RequestRegisterEvent(
        val newRegisterStatus: RegisterState,
        val previousRegistrationStatus: RegisterState,
        val eventIdentifier: EventIdentifier
    ): RegistrationEvent()

}

/*
 * Action carrying an event's id, its registration state before and after, and a result state.
 */
package app.registration.events

import app.content13.RegisterState
import app.store3.Action2
import app.store3.ResultState

data class EventRegisterAction(
    val eventId: String,
    val previousValue: RegisterState,
    val newValue: RegisterState,
    val action: ResultState
): Action2

/*
 * Maps a RegisterState to the registration status the UI shows; ATTEND becomes UNANSWERED when
 * canAttend is true (the default) and FULL_BOOKED otherwise.
 */
package app.event.mapper

import app.content13.RegisterState
import ui.resourceitem.ResourceItem

fun RegisterState.toAttendanceState(canAttend: Boolean = true): ResourceItem.RegistrationStatus {
    return when (this) {
        RegisterState.GOING -> ResourceItem.RegistrationStatus.GOING
        RegisterState.ATTEND -> if (canAttend) ResourceItem.RegistrationStatus.UNANSWERED else ResourceItem.RegistrationStatus.FULL_BOOKED
        RegisterState.NOT_GOING -> ResourceItem.RegistrationStatus.NOT_GOING
        RegisterState.NOT_SURE -> ResourceItem.RegistrationStatus.MAYBE
    }
}

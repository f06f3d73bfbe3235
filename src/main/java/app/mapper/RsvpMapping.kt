/*
 * Maps API registration statuses to RegisterState; MAYBE becomes NOT_SURE, UNANSWERED becomes
 * ATTEND, and UNKNOWN yields null.
 */
package app.mapper

import app.content13.RegisterState
import com.calvinor.android.http.model.ApiRegistrationStatus as RegistrationStatus

fun RegistrationStatus.toRsvpStatus(): RegisterState? = when (this) {
    RegistrationStatus.GOING -> RegisterState.GOING
    RegistrationStatus.NOT_GOING -> RegisterState.NOT_GOING
    RegistrationStatus.MAYBE -> RegisterState.NOT_SURE
    RegistrationStatus.UNANSWERED -> RegisterState.ATTEND
    RegistrationStatus.UNKNOWN -> null
}

/*
 * Converts attendance answers between the app's RegisterState and the API's ApiRegistrationStatus,
 * in both directions, pairing NOT_SURE with MAYBE and ATTEND with UNANSWERED.
 */
package event.attendance

import com.calvinor.android.http.model.ApiRegistrationStatus
import app.content13.RegisterState

fun RegisterState.toApiStatus(): ApiRegistrationStatus =
    when (this) {
        RegisterState.GOING -> ApiRegistrationStatus.GOING
        RegisterState.NOT_GOING -> ApiRegistrationStatus.NOT_GOING
        RegisterState.NOT_SURE -> ApiRegistrationStatus.MAYBE
        RegisterState.ATTEND -> ApiRegistrationStatus.UNANSWERED
    }

fun ApiRegistrationStatus.toEventStatus(): RegisterState =
    when (this) {
        ApiRegistrationStatus.GOING -> RegisterState.GOING
        ApiRegistrationStatus.NOT_GOING -> RegisterState.NOT_GOING
        ApiRegistrationStatus.MAYBE -> RegisterState.NOT_SURE
        ApiRegistrationStatus.UNANSWERED -> RegisterState.ATTEND
        // UNKNOWN has no app counterpart, so it falls back to ATTEND; a round trip therefore turns
        // UNKNOWN into UNANSWERED.
        ApiRegistrationStatus.UNKNOWN -> RegisterState.ATTEND
    }

/*
 * Converts between RegisterState and the database's RsvpStatus in both directions, pairing
 * NOT_SURE with MAYBE and ATTEND with UNANSWERED; the two mappings are inverses, so a round trip
 * returns the starting value.
 */
package event.attendance

import app.content13.RegisterState
import android.community.database.RsvpStatus

fun RegisterState.toModelStatus(): RsvpStatus =
    when (this) {
        RegisterState.GOING -> RsvpStatus.GOING
        RegisterState.NOT_GOING -> RsvpStatus.NOT_GOING
        RegisterState.NOT_SURE -> RsvpStatus.MAYBE
        RegisterState.ATTEND -> RsvpStatus.UNANSWERED
    }

fun RsvpStatus.toEventStatus(): RegisterState =
    when (this) {
        RsvpStatus.GOING -> RegisterState.GOING
        RsvpStatus.NOT_GOING -> RegisterState.NOT_GOING
        RsvpStatus.MAYBE -> RegisterState.NOT_SURE
        RsvpStatus.UNANSWERED -> RegisterState.ATTEND
    }

package ws

import app.content13.RegisterState
import java.time.ZonedDateTime

/**
 * A change to one event that a post carries: its registration status and the details sent with it.
 * LocalizedItem.EventItem.withUpdate applies it to the variants of the event whose id it holds.
 */
data class EventUpdate(
    val id: String,
    val startDate: ZonedDateTime?,
    val location: String?,
    val externalUrl: String?,
    val registrationStatus: RegisterState?
)

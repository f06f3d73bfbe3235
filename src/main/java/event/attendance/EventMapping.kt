package event.attendance

import com.calvinor.android.http.model.ApiEvent
import events.EventInfo

/**
 * Throws IllegalArgumentException when id is null; a null registrationStatus gives a null status.
 */
fun ApiEvent.toEvent(): EventInfo =
    EventInfo(
        id = requireNotNull(id),
        startsAt = startsAt,
        location = location,
        externalUrl = externalUrl,
        status = registrationStatus?.toEventStatus(),
    )

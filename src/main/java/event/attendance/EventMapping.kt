/*
 * Builds an EventUpdate from an API event, throwing IllegalArgumentException when its id is null.
 */
package event.attendance

import com.calvinor.android.http.model.ApiEvent
import ws.EventUpdate

fun ApiEvent.toEvent(): EventUpdate =
    EventUpdate(
        id = requireNotNull(id),
        startDate = startsAt,
        location = location,
        externalUrl = externalUrl,
        registrationStatus = registrationStatus?.toEventStatus(),
    )

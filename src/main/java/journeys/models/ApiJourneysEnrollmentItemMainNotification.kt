/*
 * Main notification of an enrollment item; scheduledAt is a kotlinx-datetime Instant, null when
 * unscheduled or absent.
 */
package journeys.models

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiJourneysEnrollmentItemMainNotification(
    val id: String? = null,
    val scheduledAt: Instant? = null
)

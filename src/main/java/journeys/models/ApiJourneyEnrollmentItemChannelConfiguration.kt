/*
 * Carries the localized subject, message and sender name for an item's channel; any key left out
 * decodes to null.
 */
package journeys.models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiJourneyEnrollmentItemChannelConfiguration(
    val subject: ApiLocalizedString? = null,
    val message: ApiLocalizedString? = null,
    val senderName: ApiLocalizedString? = null,
)

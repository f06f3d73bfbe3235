/*
 * Links an enrollment item configuration to its journey preview, item type, resource and channel
 * configuration; each field is nullable and defaults to null when missing.
 */
package journeys.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiJourneysEnrollmentItemConfiguration(
    val id: String? = null,
    val journey: ApiJourneyPreview? = null,
    val type: ApiJourneysEnrollmentItemType? = null,
    val resource: ApiJourneyResource? = null,
    val channelConfiguration: ApiJourneyEnrollmentItemChannelConfiguration? = null
)

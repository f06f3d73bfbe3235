/*
 * Identifies the site of a journey preview; every field is optional.
 */
package journeys.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiJourneyPreviewSite(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null
)

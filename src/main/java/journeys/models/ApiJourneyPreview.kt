/*
 * Serializable journey preview; every field defaults to null, so keys absent from the payload
 * decode as null.
 */
package journeys.models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiJourneyPreview(
    val id: String? = null,
    val title: ApiLocalizedString? = null,
    val description: ApiLocalizedString? = null,
    val site: ApiJourneyPreviewSite? = null
)

package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing a site.
 *
 * @property siteId - The unique identifier of the site.
 * @property slug - The slug of the site.
 */
@Serializable
internal data class APIJourneyResourceSite(

    @SerialName("id")
    val siteId: String? = null,

    @SerialName("slug")
    val slug: String? = null
)

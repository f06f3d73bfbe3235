/*
 * Serializable reference to the site a journey resource belongs to, by id and slug, either of
 * which may be null.
 */
package app.storage.journeys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyResourceSite")
data class DbJourneyResourceSite(
    val id: String?,
    val slug: String?,
)

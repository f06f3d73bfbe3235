/*
 * Serializable record of a journey resource's extra details, such as a plain and a localized
 * thumbnail URL, title, description, links, site and an optional privacy level.
 */
package app.storage.journeys

import app.storage.model.DbOptionalLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.time.Timestamp

/**
 * The fixed serial name, not the Kotlin name, identifies this type in encoded data. Only fields
 * with defaults may be missing on decode; by default the others need a key even when null.
 */
@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyResourceAdditionalData")
data class DbJourneyResourceAdditionalData(
    val id: String?,
    val thumbnailUrlLocalized: DbOptionalLocalizedString?,
    val thumbnailUrl: String?,
    val title: DbOptionalLocalizedString?,
    val description: DbOptionalLocalizedString?,
    val displayUrl: String? = null,
    val url: String?,
    val site: DbJourneyResourceSite?,
    val createdDate: Timestamp? = null,
    val communityPrivacy: DbJourneyResourceCommunityPrivacyType? = null,
)

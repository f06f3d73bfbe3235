/*
 * Carries a serializable event summary for previews, with registration state and optional
 * capacity, organizer and site details.
 */
package storage.common

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and registrationStatus lack defaults, so decoding fails if either is missing, while
 * absent optional fields become null.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbEventPreview")
data class DbEventPreview(
    val id: String,
    val title: String? = null,
    val excerpt: String? = null,
    val thumbnail: String? = null,
    val organizers: List<DbSerializedUser>? = null,
    val publicationDate: Instant? = null,
    val registrationStatus: RegistrationStatus,
    val site: PageSite? = null,
    val url: String? = null,
    val hasLimitedCapacity: Boolean? = null,
    val hasRegistrationEnabled: Boolean? = null,
    val capacity: Int? = null
)

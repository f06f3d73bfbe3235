/*
 * Holds one enrollment item decoded with kotlinx.serialization. Every field is nullable and
 * defaults to null, so a payload missing any key still decodes.
 */
package journeys.models

import api.user.models.ApiUserProfile
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * viewedResourceAt uses the default serializer for kotlinx.datetime Instant, which reads ISO-8601
 * strings.
 */
@Serializable
internal data class ApiEnrollmentItem(
    val id: String? = null,
    val mainNotification: ApiJourneysEnrollmentItemMainNotification? = null,
    val itemConfiguration: ApiJourneysEnrollmentItemConfiguration? = null,
    val resourceUrl: String? = null,
    val viewedResourceAt: Instant? = null,
    val richTextPreview: ApiLocalizedRichTextPreview? = null,
    val isAcknowledged: Boolean? = null,
    val isAcknowledgeEnabled: Boolean? = null,
    val endUserEnrollmentPreview: ApiEndUserEnrollmentPreview? = null,
    val assignedUser: ApiUserProfile? = null,
)

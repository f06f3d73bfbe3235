package journeys.models

import api.user.models.ApiUserProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing a user enrollment preview.
 *
 * @property enrollmentId - The Enrollment's unique id.
 * @property user - The user involved in the enrollment.
 */
@Serializable
internal data class ApiEndUserEnrollmentPreview(
    @SerialName("id")
    val enrollmentId: String? = null,

    @SerialName("user")
    val user: ApiUserProfile? = null
)

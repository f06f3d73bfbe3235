package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing an enrollment.
 *
 * @property enrollmentId - The Enrollment's unique id.
 * @property journeyId - The journey's unique id.
 * @property journeyPreview - The Enrollment's journey preview.
 * @property globalProgress - The global progress of the journey.
 */
@Serializable
internal data class ApiEnrollment(

    @SerialName("id")
    val enrollmentId: String? = null,

    @SerialName("journeyId")
    val journeyId: String? = null,

    @SerialName("journeyPreview")
    val journeyPreview: ApiJourneyPreview? = null,

    @SerialName("globalProgress")
    val globalProgress: Int? = null
)

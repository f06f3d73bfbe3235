/*
 * Defines a single serializable item kind, RESOURCE, for enrollment items.
 */
package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.journeys.models.ApiJourneysEnrollmentItemType")
public enum class ApiJourneysEnrollmentItemType {
    /**
     * It is read and written as the string "resource"; other strings fail to decode under default
     * settings.
     */
    @SerialName("resource") RESOURCE
}

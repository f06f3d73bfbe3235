/*
 * Holds a generic serializable list of items with cursor and more fields, each of which becomes
 * null when missing from the input.
 */
package journeys.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.journeys.models.ApiListResponse")
public data class ApiListResponse<T>(
    public val cursor: String? = null,
    public val more: Boolean? = null,
    public val items: List<T>? = null
)

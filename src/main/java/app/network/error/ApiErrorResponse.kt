/*
 * Holds a list of ApiError entries and a single ApiError, both optional and null by default.
 */
package app.network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.models.domain.ApiErrorResponse")
data class ApiErrorResponse(
    val errors: List<ApiError>? = null,
    val error: ApiError? = null
)

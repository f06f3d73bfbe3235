/*
 * Serializable error entry whose fields are all optional and default to null, so missing keys
 * decode without failing.
 */
package app.network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.models.domain.ApiError")
data class ApiError(
    val code: String? = null,
    val status: Int? = null,
    val title: String? = null,
    val detail: String? = null,
    val message: String? = null
)

/*
 * Serializable body for one page of a content list request; SerialName fixes the serial type name,
 * whatever the Kotlin class is called.
 */
package zn0

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.content.endpoints.ApiFetchContentListBody")
data class ApiFetchContentListBody(
    val customerId: String,
    val customContentType: String?,
    val maxResults: Int,
    val sortOrder: List<String>,
    val status: List<String>,
    val cursor: String?,
    val fields: String,
)

/*
 * Serializable block-list page whose cursor, more and widget fields are each optional and default
 * to null.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockListResponse")
data class ApiBlockListResponse(
    val cursor: String? = null,
    val more: Boolean? = null,
    val widget: Widget? = null,
)

/*
 * Legacy batch response holding a status, headers with nullable values, and a body serialized by
 * the module's contextual serializer.
 */
package belririx

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.LegacyApiBatchResponse")
data class LegacyApiBatchResponse(
    val status: Int? = null,
    val headers: Map<String, String?>? = null,
    val body: @Contextual Any? = null,
)

/*
 * Serializable wrapper around one optional Container, null when absent.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.Body")
data class Body (
    val container: Container? = null
)

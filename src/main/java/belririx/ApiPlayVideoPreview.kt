/*
 * Serializable preview pairing an id with an image string; both fall back to null when absent.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiPlayVideoPreview")
data class ApiPlayVideoPreview(val id: String? = null, val image: String? = null) {
    companion object;
}

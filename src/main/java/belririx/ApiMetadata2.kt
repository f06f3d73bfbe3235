/*
 * Serializable metadata pair of an id and a name, both optional and defaulting to null.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiMetadata")
data class ApiMetadata2(
    val metadataId: String? = null,
    val name: String? = null
) {
    /**
     * Prints ApiMetadata, without the 2, matching the serial name.
     */
    override fun toString(): String = "ApiMetadata(metadataId=$metadataId, name=$name)"
}

/*
 * Decodes a legacy user whose identifier may arrive as "id" or "uid"; both stay private behind
 * userId, and every field defaults to null when absent.
 */
package belririx

import unnamed.FieldSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiUserLegacy")
data class ApiUserLegacy (
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val profilePictureUrl: String? = null
) {

    // Prefers "id" and falls back to "uid".
    val userId: String?
        get() = _id ?: _uid

    companion object {

        /**
         * Lists wire names, including uuid, customer and lang, which this class has no property
         * for.
         */
        val fieldNames = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .add("profilePictureUrl")
            .add("customer")
            .add("email")
            .add("firstName")
            .add("fullName")
            .add("lang")
            .add("lastName")
            .build()
    }
}

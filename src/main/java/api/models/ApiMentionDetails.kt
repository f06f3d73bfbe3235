/*
 * Models a mentioned person decoded from JSON by kotlinx.serialization, with the matching API
 * field list; the two private identifier keys surface through one fallback accessor.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiMentionDetails")
data class ApiMentionDetails(
    @SerialName("id") private val _id: String? = null,
    @SerialName("uid") private val _uid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val profilePictureUrl: String? = null
) {
    /**
     * Prefers id and falls back to uid only when id is null, so a payload with both gives id and
     * one with neither gives null.
     */
    val idOrUid: String? get() = _id ?: _uid

    companion object {
        // Fields requested from the API for this model
        val fields: FieldSelection = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("firstName")
            .add("lastName")
            .add("email")
            .add("fullName")
            .add("profilePictureUrl")
            .build()
    }
}

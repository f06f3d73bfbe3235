/*
 * Decodes a tag whose identifier may arrive under any of three keys and exposes a single resolved
 * id.
 */
package belririx

import app.network.error.ApiTranslations
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
data class ApiTagLegacy(
    @SerialName("id")
    private val _id: String? = null,
    @SerialName("uid")
    private val _uid: String? = null,
    @SerialName("uuid")
    private val _uuid: String? = null,
    val name: ApiTranslations? = null,
) {
    companion object {
        /**
         * Field selection listing the three identifier keys plus name, the same keys this class
         * decodes.
         */
        val idKeys = FieldSelection.Builder()
            .add("id")
            .add("uid")
            .add("uuid")
            .add("name")
            .build()
    }

    /**
     * Prefers uuid, then uid, then id; throws IllegalArgumentException when all three are null.
     */
    val id: String
        get() = requireNotNull(_uuid ?: _uid ?: _id)
}

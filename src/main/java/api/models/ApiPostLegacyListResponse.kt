/*
 * Holds one decoded page of legacy posts, with cursor and more for paging, plus the field
 * selection to request.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.features.communities.models.ApiPostLegacyListResponse")
data class ApiPostLegacyListResponse(
    private val callId: String? = null,
    val cursor: String? = null,
    val more: Boolean? = null,
    val items: List<ApiPostLegacy>? = null
) {
    /**
     * items is resolved with the nested post fields, so each listed post carries its own
     * selection.
     */
    companion object {
        // Fields requested from the API for this model
        val fields: FieldSelection = FieldSelection.Builder()
            .add("callId")
            .add("cursor")
            .addResolved("items", ApiPostLegacy.descriptorFields)
            .add("more")
            .build()
    }
}

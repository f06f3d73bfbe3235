/*
 * Models one page of a content stream's items as returned by the network, with a cursor and a more
 * flag for paging; every field defaults to null when absent from the payload.
 */
package co0

import unnamed.FieldSelection
import content.models.ApiContent as ApiContent2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.content.stream.models.ApiContentStreamContentListResponse")
data class ApiContentStreamContentListResponse(
    @SerialName("callId")
    val callId: String? = null,
    @SerialName("cursor")
    val cursor: String? = null,
    @SerialName("more")
    val hasMore: Boolean? = null,
    @SerialName("items")
    val items: List<ApiContent2>? = null,
) {

    companion object {

        /**
         * Items are requested with ApiContent2's exposed field set nested beneath them.
         */
        val fieldSelection: FieldSelection = FieldSelection.Builder()
            .add("callId")
            .add("cursor")
            .addResolved("items", ApiContent2.exposedFieldsCopy)
            .add("more")
            .build()
    }
}

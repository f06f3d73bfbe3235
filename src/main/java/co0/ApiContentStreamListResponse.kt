/*
 * Models one page of stream entries, visible only inside this module, with the same paging fields
 * as the content list response; all fields default to null when missing.
 */
package co0

import unnamed.FieldSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.content.stream.models.ApiContentStreamListResponse")
internal data class ApiContentStreamListResponse(
    @SerialName("callId")
    val callId: String? = null,
    @SerialName("cursor")
    val cursor: String? = null,
    @SerialName("more")
    val hasMore: Boolean? = null,
    @SerialName("items")
    val items: List<ApiStream>? = null,
) {

    companion object {

        /**
         * The nested item fields are taken from ApiStream.descriptor.
         */
        val fieldSelection: FieldSelection = FieldSelection.Builder()
            .add("callId")
            .add("cursor")
            .addResolved("items", ApiStream.descriptor)
            .add("more")
            .build()
    }
}

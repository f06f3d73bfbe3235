package content.models

import kotlinx.serialization.Serializable
import unnamed.FieldSelection

/**
 * Every field defaults to null, so a payload that leaves out any of these keys still decodes.
 */
@Serializable
data class ApiContentList(
    val cursor : String? = null,
    val more: Boolean? = null,
    val items: List<ApiContent>? = null,
) {
    companion object {
        // Selected fields of a content list; the items use the content's own selection
        val descriptor: FieldSelection = FieldSelection.Builder()
            .add("callId")
            .add("cursor")
            .addResolved("items", ApiContent.exposedFieldsCopy)
            .add("more")
            .build()
    }
}

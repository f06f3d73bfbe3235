package app.directory.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

/**
 * One page of a directory's entries, with the cursor of the next page.
 */
@Serializable
data class ApiFetchDirectoriesEntryResponse(
    @SerialName("items")
    val directoriesEntry: List<ApiDirectoryEntry>? = null,
    val cursor: String? = null,
    val hasMore: Boolean? = null,
) {
    companion object {
        val fields: FieldSelection = FieldSelection.Builder()
            .addResolved("items", ApiDirectoryEntry.fieldMask)
            .add("cursor")
            .add("hasMore")
            .build()
    }
}

/*
 * Serializable directory entry holding its id, a directory string, a translated link and name, tag
 * details, a thumbnail, a favourite flag and an entry type. Every field is nullable with a null
 * default, so partial payloads decode.
 */
package app.directory.models

import belririx.ApiTagLegacy as ApiTagLegacy2
import app.network.error.ApiTranslations
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection as FieldMask

@Serializable
@SerialName("com.calvinor.network.features.directories.models.ApiDirectoryEntry")
data class ApiDirectoryEntry(
    val id: String? = null,
    val directory: String? = null,
    val link: ApiTranslations? = null,
    val name: ApiTranslations? = null,
    val tagsDetails: List<ApiTagLegacy2>? = null,
    val thumbnail: String? = null,
    val markedAsFavorite: Boolean? = null,
    val type: ApiDirectoryEntryType? = null,
) {
    /**
     * The mask repeats all eight property names as literal strings, so adding or renaming a
     * property means updating this list by hand.
     */
    companion object {
        // Field names of this model
        val fieldMask: FieldMask = FieldMask.Builder()
            .add("id")
            .add("directory")
            .add("link")
            .add("name")
            .add("tagsDetails")
            .add("thumbnail")
            .add("markedAsFavorite")
            .add("type")
            .build()
    }
}

/*
 * Kinds of directory entry, each paired with a key string; encoding goes through
 * ApiDirectoryEntryTypeSerializer rather than the default enum names.
 */
package app.directory.models

import directory.ApiDirectoryEntryTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiDirectoryEntryTypeSerializer::class)
enum class ApiDirectoryEntryType(val key: String) {
    LINK("link"),
    MICRO_APP("microapp"),
    UNKNOWN("unknown"),
}

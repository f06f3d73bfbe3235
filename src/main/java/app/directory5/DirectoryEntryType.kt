/*
 * Kinds of directory entry. The fixed serial name keeps serialized data readable if the class
 * moves.
 */
package app.directory5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.directory.DbDirectoryEntryType")
enum class DirectoryEntryType {
    LINK,

    MICRO_APP,

    UNKNOWN
}

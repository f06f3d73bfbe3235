/*
 * Immutable media directory entry, linked to its parent through directoryId, with optional
 * localized link and name, tags and thumbnail.
 */
package app.media

import app.content13.Tag
import app.error.OptionalLocalizedString

data class DirectoryEntry(
    val id: DirectoryEntryId,
    val directoryId: DirectoryId,
    val link: OptionalLocalizedString?,
    val name: OptionalLocalizedString?,
    val tags: List<Tag>?,
    val thumbnailUrl: String?,
    val isFavorite: Boolean,
    val type: DirectoryEntryType,
)

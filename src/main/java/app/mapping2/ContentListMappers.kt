/*
 * Converts directory entries between the app's media model and the cached database row, in both
 * directions. Each field is copied across, and the name, link, tags and type are handed to their
 * own converters. The list functions apply the single-item mapping to each element and keep the
 * order. An optional name, link or tag list that is null stays null instead of becoming empty.
 */
package app.mapping2

import app.directory4.DbDirectoryEntry as CachedDirectoryEntry
import app.directory5.DirectoryEntryType as CachedDirectoryEntryType
import app.localization.toDbOptionalLocalizedString
import app.localization.toOptionalLocalizedString
import app.convert.toCacheTag
import app.convert.toNetworkTag
import app.media.DirectoryEntry
import app.media.DirectoryEntryId
import app.media.DirectoryEntryType
import app.media.DirectoryId

fun List<DirectoryEntry>.toCacheModels() = map { it.toCacheModel() }

/**
 * The id wrappers are unwrapped to their raw values (id.value and directoryId.id), so the row
 * holds plain column values.
 */
fun DirectoryEntry.toCacheModel(): CachedDirectoryEntry {
    return CachedDirectoryEntry(
            directory_entry_id = id.value,
            directory_entry_directory_id = directoryId.id,
            directory_entry_name = name?.toDbOptionalLocalizedString(),
            directory_entry_link = link?.toDbOptionalLocalizedString(),
            directory_entry_thumbnail = thumbnailUrl,
            directory_entry_tags = tags?.map { it.toCacheTag() },
            directory_entry_is_favorite = isFavorite,
            directory_entry_type = type.toCacheType()
    )
}

/**
 * The when is an expression, so it must cover every case of the source type; adding a new case
 * there stops compilation until a branch is added here.
 */
fun DirectoryEntryType.toCacheType() = when (this) {
    DirectoryEntryType.LINK -> CachedDirectoryEntryType.LINK
    DirectoryEntryType.MICRO_APP -> CachedDirectoryEntryType.MICRO_APP
    DirectoryEntryType.UNKNOWN -> CachedDirectoryEntryType.UNKNOWN
}
fun List<CachedDirectoryEntry>.toNetworkModels() = map { it.toNetworkModel() }
/**
 * A null favorite flag in the row reads back as false, so the app model never receives a null
 * isFavorite.
 */
fun CachedDirectoryEntry.toNetworkModel(): DirectoryEntry {
    return DirectoryEntry(
            id = DirectoryEntryId(directory_entry_id),
            directoryId = DirectoryId(directory_entry_directory_id),
            name = directory_entry_name?.toOptionalLocalizedString(),
            link = directory_entry_link?.toOptionalLocalizedString(),
            thumbnailUrl = directory_entry_thumbnail,
            tags = directory_entry_tags?.map { it.toNetworkTag() },
            isFavorite = directory_entry_is_favorite ?: false,
            type = directory_entry_type.toNetworkType()
    )
}

/**
 * Mirrors toCacheType one to one, so an entry type survives a round trip through the cache
 * unchanged.
 */
fun CachedDirectoryEntryType.toNetworkType() = when (this) {
    CachedDirectoryEntryType.LINK -> DirectoryEntryType.LINK
    CachedDirectoryEntryType.MICRO_APP -> DirectoryEntryType.MICRO_APP
    CachedDirectoryEntryType.UNKNOWN -> DirectoryEntryType.UNKNOWN
}

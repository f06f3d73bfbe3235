package app.mapping2

import app.cache.CachedDirectoryEntry
import app.cache.type.CachedDirectoryEntryType
import app.common.toDbOptionalLocalizedString
import app.common.toOptionalLocalizedString
import app.convert.toCacheTag
import app.convert.toNetworkTag
import app.media.DirectoryEntry
import app.media.DirectoryEntryId
import app.media.DirectoryEntryType
import app.media.DirectoryId

/**
 * Keeps list order, one cached entry per input entry.
 */
fun List<DirectoryEntry>.toCacheModels() = map { it.toCacheModel() }

/**
 * Nullable name, link and tags stay null rather than becoming empty values.
 */
fun DirectoryEntry.toCacheModel(): CachedDirectoryEntry {
    return CachedDirectoryEntry(
            id = id.value,
            directoryId = directoryId.value,
            name = name?.let { toDbOptionalLocalizedString(it) },
            link = link?.let { toDbOptionalLocalizedString(it) },
            thumbnailUrl = thumbnailUrl,
            tags = tags?.map { toCacheTag(it) },
            isFavorite = isFavorite,
            type = type.toCacheType()
    )
}

/**
 * Exhaustive over the enum, so adding a DirectoryEntryType fails to compile until it is mapped
 * here.
 */
fun DirectoryEntryType.toCacheType() = when (this) {
    DirectoryEntryType.LINK -> CachedDirectoryEntryType.LINK
    DirectoryEntryType.MICRO_APP -> CachedDirectoryEntryType.MICRO_APP
    DirectoryEntryType.UNKNOWN -> CachedDirectoryEntryType.UNKNOWN
}
fun List<CachedDirectoryEntry>.toNetworkModels() = map { it.toNetworkModel() }
/**
 * A cached row with no favorite flag reads back as not favorite.
 */
fun CachedDirectoryEntry.toNetworkModel(): DirectoryEntry {
    return DirectoryEntry(
            id = DirectoryEntryId(id),
            directoryId = DirectoryId(directoryId),
            name = name?.let { toOptionalLocalizedString(it) },
            link = link?.let { toOptionalLocalizedString(it) },
            thumbnailUrl = thumbnailUrl,
            tags = tags?.map { toNetworkTag(it) },
            isFavorite = isFavorite ?: false,
            type = type.toNetworkType()
    )
}

/**
 * Exhaustive over the enum, so a new cached type must be mapped here before this compiles.
 */
fun CachedDirectoryEntryType.toNetworkType() = when (this) {
    CachedDirectoryEntryType.LINK -> DirectoryEntryType.LINK
    CachedDirectoryEntryType.MICRO_APP -> DirectoryEntryType.MICRO_APP
    CachedDirectoryEntryType.UNKNOWN -> DirectoryEntryType.UNKNOWN
}

/*
 * Converts the network models for the app directory into domain objects. Directory and entry-type
 * conversion always succeeds, while entry conversion can return null.
 */
package app.directory.data

import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import app.post.mapping.toTagLegacyItem
import com.calvinor.android.http.model.ApiAppDirectory
import com.calvinor.android.http.model.ApiAppDirectoryEntry
import com.calvinor.android.http.model.ApiAppDirectoryEntryType

internal fun ApiAppDirectoryEntryType.toDomainType(): LinkKind {
    return when (this) {
        ApiAppDirectoryEntryType.UNKNOWN -> LinkKind.UNKNOWN
        ApiAppDirectoryEntryType.MICRO_APP -> LinkKind.MICRO_APP
        ApiAppDirectoryEntryType.LINK -> LinkKind.LINK
    }
}

internal fun ApiAppDirectory.toDomainDirectory(): AppDirectory {
    // A missing or false favorites flag both become false, so `isFavorites` is never null.
    return AppDirectory(
        id = identifier,
        name = name,
        isFavorites = favorites == true,
    )
}

internal fun ApiAppDirectoryEntry.toDomainEntry(): AppDirectoryEntry? {
    // An entry with no link becomes null rather than a domain entry, and `fetchEntries` drops
    // those nulls with `mapNotNull`.
    return link?.let{
        // Missing tag details give an empty list, and tags whose conversion returns null are
        // skipped. A missing type falls back to `LinkKind.UNKNOWN`.
        AppDirectoryEntry(
            id = requiredId,
            directory = directory,
            link = it,
            tags = tagsDetails?.mapNotNull { tag -> tag.toTagLegacyItem() } ?: emptyList(),
            name = name,
            thumbnail = thumbnail,
            entryType = type?.toDomainType() ?: LinkKind.UNKNOWN,
        )
    }
}

/*
 * Maps directories and entries between domain objects and database rows in both directions. The
 * entry-type mappers pair each `LinkKind` value with the database enum value of the same name.
 * Localized names and links are converted to `DbLocalizedString` for storage and back to localized
 * maps when read. Tags change representation between the two sides.
 */
package app.directory.data

import app.db2.toDbLocalizedString
import app.db2.toDbTagLegacy
import app.db2.toLocalizedMap
import app.db2.toTagSource
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType

internal fun DbAppDirectoryEntryType.toDomainType(): LinkKind {
    return when (this) {
        DbAppDirectoryEntryType.UNKNOWN -> LinkKind.UNKNOWN
        DbAppDirectoryEntryType.MICRO_APP -> LinkKind.MICRO_APP
        DbAppDirectoryEntryType.LINK -> LinkKind.LINK
    }
}

/**
 * This `when` is exhaustive, so adding a `LinkKind` value requires a matching database value here.
 */
internal fun LinkKind.toDbEntryType(): DbAppDirectoryEntryType {
    return when (this) {
        LinkKind.UNKNOWN -> DbAppDirectoryEntryType.UNKNOWN
        LinkKind.MICRO_APP -> DbAppDirectoryEntryType.MICRO_APP
        LinkKind.LINK -> DbAppDirectoryEntryType.LINK
    }
}

/**
 * A null name stays null in the row, which matches the nullable `appDirectory_name` column.
 */
internal fun AppDirectory.toDbDirectory(): DbAppDirectory {
    return DbAppDirectory(
        appDirectory_id = id,
        appDirectory_name = name?.toDbLocalizedString(),
        appDirectory_favorites = isFavorites,
    )
}

/**
 * The link and name are non-null on both sides, so they are converted unconditionally, unlike a
 * directory's nullable name.
 */
internal fun AppDirectoryEntry.toDbEntry(): DbAppDirectoryEntry {
    return DbAppDirectoryEntry(
        appDirectoryEntry_id = id,
        appDirectoryEntry__appDirectory_id = directory,
        appDirectoryEntry_link = link.toDbLocalizedString(),
        appDirectoryEntry_tags = tags.map { it.toDbTagLegacy() },
        appDirectoryEntry_name = name.toDbLocalizedString(),
        appDirectoryEntry_thumbnail = thumbnail,
        appDirectoryEntry_type = entryType.toDbEntryType(),
    )
}

/**
 * The name is nullable and is converted only when present.
 */
internal fun DbAppDirectory.toDomainDirectory(): AppDirectory {
    return AppDirectory(
        id = appDirectory_id,
        name = appDirectory_name?.toLocalizedMap(),
        isFavorites = appDirectory_favorites,
    )
}

/**
 * Tags read back use `toTagSource`, not the conversion used by the API mapper.
 */
internal fun DbAppDirectoryEntry.toDomainEntry(): AppDirectoryEntry {
    return AppDirectoryEntry(
        id = appDirectoryEntry_id,
        directory = appDirectoryEntry__appDirectory_id,
        link = appDirectoryEntry_link.toLocalizedMap(),
        tags = appDirectoryEntry_tags.map { it.toTagSource() },
        name = appDirectoryEntry_name.toLocalizedMap(),
        thumbnail = appDirectoryEntry_thumbnail,
        entryType = appDirectoryEntry_type.toDomainType(),
    )
}

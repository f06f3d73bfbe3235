/*
 * Converts media between the domain Media type and the stored DbFolder record in both directions,
 * copying fields one for one, with list forms that map each element in order. Storage locations
 * translate through two exhaustive when blocks, so a new constant on either enum breaks
 * compilation until its branch is added. A null source or thumbnail stays null. Both cache aliases
 * name CacheMapper's toRecord, and the receiver type picks the overload.
 */
package app.convert

import app.cache.mapping.CacheMapper.toRecord as toDomainCache
import app.cache.mapping.CacheMapper.toRecord as toRecordCache
import app.content13.Media
import app.content13.MediaId
import app.content13.StorageLocation
import storage.common.DbMedia as DbFolder
import storage.common.DriveProvider

fun Media.toFolder(): DbFolder = DbFolder(
    id = id.id,
    title = title,
    description = description,
    fileName = fileName,
    url = url,
    mimeType = mimeType,
    source = source?.toStorageType(),
    thumbnail = thumbnail?.toRecordCache(),
    height = height,
    width = width
)

fun List<Media>.toFolders(): List<DbFolder> =
    map { it.toFolder() }

fun StorageLocation.toStorageType(): DriveProvider = when (this) {
    StorageLocation.HAUSSMANN -> DriveProvider.HAUSSMANN
    StorageLocation.DRIVE -> DriveProvider.DRIVE
    StorageLocation.LOCAL -> DriveProvider.LOCAL
    StorageLocation.ONEDRIVE -> DriveProvider.ONEDRIVE
}

/**
 * The raw id is rewrapped in MediaId here and unwrapped again in toFolder.
 */
fun DbFolder.toFolderDto(): Media = Media(
    id = MediaId(id = id),
    title = title,
    description = description,
    fileName = fileName,
    url = url,
    mimeType = mimeType,
    source = source?.toStorageKind(),
    thumbnail = thumbnail?.toDomainCache(),
    height = height,
    width = width
)

fun List<DbFolder>.toFolderDtos(): List<Media> =
    map { it.toFolderDto() }

fun DriveProvider.toStorageKind(): StorageLocation = when (this) {
    DriveProvider.HAUSSMANN -> StorageLocation.HAUSSMANN
    DriveProvider.DRIVE -> StorageLocation.DRIVE
    DriveProvider.LOCAL -> StorageLocation.LOCAL
    DriveProvider.ONEDRIVE -> StorageLocation.ONEDRIVE
}

/*
 * Maps each storage provider to a storage location. The when has no else branch, so a new provider
 * fails to compile until it is mapped.
 */
package app.mapper

import app.content13.StorageLocation
import belririx.StorageProvider

fun StorageProvider.toStorageType(): StorageLocation =
    when (this) {
        StorageProvider.MEDIA -> StorageLocation.HAUSSMANN
        StorageProvider.GOOGLE_DRIVE -> StorageLocation.DRIVE
        StorageProvider.LUM_DRIVE -> StorageLocation.LOCAL
        StorageProvider.MICROSOFT_ONE_DRIVE -> StorageLocation.ONEDRIVE
    }

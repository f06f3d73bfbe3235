package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where a stored media file is kept.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DriveProvider")
enum class DriveProvider {
    DRIVE,
    HAUSSMANN,
    LOCAL,
    ONEDRIVE
}

package api.models

import kotlinx.serialization.Serializable
import unnamed.ApiLocalizedDocumentPropertiesTypeSerializer

/**
 * Kind of drive item behind a document, with the key used by the API.
 */
@Serializable(with = ApiLocalizedDocumentPropertiesTypeSerializer::class)
enum class DriveItemType(
        val apiKey: String
) {
    // LUM Drive
    LUM_DRIVE_FOLDER("LUMDRIVE_FOLDER"),
    /**
     * The apiKey strings, not the enum names, are what the API sends; they differ in form, for
     * example GOOGLE_DRIVE_FILE maps to "GOOGLE_FILE".
     */
    LUM_DRIVE_FILE("LUMDRIVE_FILE"),

    // G Drive
    GOOGLE_DRIVE_FILE("GOOGLE_FILE"),
    GOOGLE_DRIVE_FOLDER("GOOGLE_FOLDER"),
    GOOGLE_DRIVE_TEAMDRIVE("GOOGLE_TEAMDRIVE"),

    // Microsoft OneDrive
    MICROSOFT_ONE_DRIVE_SITE("ONEDRIVE_SITE"),
    /**
     * The OneDrive hierarchy runs site, drive, folder, file, and each level has its own key.
     */
    MICROSOFT_ONE_DRIVE_DRIVE("ONEDRIVE_DRIVE"),
    MICROSOFT_ONE_DRIVE_FOLDER("ONEDRIVE_FOLDER"),
    MICROSOFT_ONE_DRIVE_FILE("ONEDRIVE_FILE")
}

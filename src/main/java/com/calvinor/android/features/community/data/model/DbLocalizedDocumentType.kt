/*
 * Lists the kinds a localized document can have, each bound by @Json to an identical JSON string,
 * so renaming a constant leaves its wire value unchanged.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep stops code shrinking from removing or renaming the constants.
 */
@Keep
enum class DbLocalizedDocumentType {
    @Json(name = "LUM_DRIVE_FOLDER")
    LUM_DRIVE_FOLDER,
    @Json(name = "LUM_DRIVE_FILE")
    LUM_DRIVE_FILE,
    @Json(name = "GOOGLE_DRIVE_FILE")
    GOOGLE_DRIVE_FILE,
    @Json(name = "GOOGLE_DRIVE_FOLDER")
    GOOGLE_DRIVE_FOLDER,
    @Json(name = "GOOGLE_DRIVE_TEAMDRIVE")
    GOOGLE_DRIVE_TEAMDRIVE,
    @Json(name = "MICROSOFT_ONE_DRIVE_SITE")
    MICROSOFT_ONE_DRIVE_SITE,
    @Json(name = "MICROSOFT_ONE_DRIVE_DRIVE")
    MICROSOFT_ONE_DRIVE_DRIVE,
    @Json(name = "MICROSOFT_ONE_DRIVE_FOLDER")
    MICROSOFT_ONE_DRIVE_FOLDER,
    @Json(name = "MICROSOFT_ONE_DRIVE_FILE")
    MICROSOFT_ONE_DRIVE_FILE
}

/*
 * Lists the kinds of drive item a document type can be, and binds each constant through @Json to
 * the wire string that Moshi reads and writes. The same string is also stored in matcher.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiLocalizedDocumentPropertiesType(private val matcher: String) {
    @Json(name = "LUMDRIVE_FOLDER") LUM_DRIVE_FOLDER("LUMDRIVE_FOLDER"),

    @Json(name = "LUMDRIVE_FILE") LUM_DRIVE_FILE("LUMDRIVE_FILE"),

    @Json(name = "GOOGLE_FILE") GOOGLE_DRIVE_FILE("GOOGLE_FILE"),

    @Json(name = "GOOGLE_FOLDER") GOOGLE_DRIVE_FOLDER("GOOGLE_FOLDER"),

    @Json(name = "GOOGLE_TEAMDRIVE") GOOGLE_DRIVE_TEAMDRIVE("GOOGLE_TEAMDRIVE"),

    @Json(name = "ONEDRIVE_SITE") MICROSOFT_ONE_DRIVE_SITE("ONEDRIVE_SITE"),

    @Json(name = "ONEDRIVE_DRIVE") MICROSOFT_ONE_DRIVE_DRIVE("ONEDRIVE_DRIVE"),

    @Json(name = "ONEDRIVE_FOLDER") MICROSOFT_ONE_DRIVE_FOLDER("ONEDRIVE_FOLDER"),

    @Json(name = "ONEDRIVE_FILE") MICROSOFT_ONE_DRIVE_FILE("ONEDRIVE_FILE")
}

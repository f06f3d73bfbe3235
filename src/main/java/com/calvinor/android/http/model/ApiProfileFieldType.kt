/*
 * Lists the kinds of profile field. Each @Json name is the string Moshi reads and writes for its
 * constant, and @Keep keeps the enum during code shrinking.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiProfileFieldType {
    @Json(name = "date")
    DATE,

    @Json(name = "float")
    FLOAT,

    @Json(name = "group")
    GROUP,

    @Json(name = "int")
    INT,

    @Json(name = "link")
    LINK,

    @Json(name = "longText")
    LONG_TEXT,

    @Json(name = "metadata")
    METADATA,

    @Json(name = "text")
    TEXT,

    @Json(name = "user")
    USER,
}

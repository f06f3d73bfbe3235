/*
 * Lists the kinds of profile field, each mapped by its @Json name to the lowercase string used in
 * JSON, such as long_text.
 */
package com.calvinor.android.features.user.directory.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbProfileFieldType {
    @Json(name = "date")
    DATE,

    @Json(name = "float")
    FLOAT,

    @Json(name = "int")
    INT,

    @Json(name = "link")
    LINK,

    @Json(name = "long_text")
    LONG_TEXT,

    @Json(name = "text")
    TEXT,

    @Json(name = "user")
    USER,
}

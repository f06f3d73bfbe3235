/*
 * Lists the category kinds the server can name, each mapped by @Json to the identical string used
 * on the wire.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiDocumentCategoryType(private val matcher: String) {
    @Json(name = "LIBRARY")
    LIBRARY("LIBRARY"),

    @Json(name = "MINE")
    MINE("MINE"),

    @Json(name = "RECENT")
    RECENT("RECENT"),

    @Json(name = "SHARED")
    SHARED("SHARED"),

    @Json(name = "SITES")
    SITES("SITES"),

    @Json(name = "STARRED")
    STARRED("STARRED"),

    @Json(name = "TEAM")
    TEAM("TEAM"),

    @Json(name = "TRASH")
    TRASH("TRASH");
}

package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiReactionType(val key: String) {
    /**
     * The Json names are what Moshi reads and writes, so changing them alters the wire format; key
     * must stay equal to them for toRaw.
     */
    @Json(name = "\uD83D\uDE22")
    CRY("\uD83D\uDE22"),

    @Json(name = "\uD83E\uDD17")
    EMBARRASSED("\uD83E\uDD17"),

    @Json(name = "\uD83D\uDE02")
    JOY("\uD83D\uDE02"),

    @Json(name = "\uD83D\uDE2E")
    SURPRISED("\uD83D\uDE2E"),

    @Json(name = "\u2764\uFE0F")
    HEART("\u2764\uFE0F"),

    @Json(name = "\uD83D\uDC4D")
    THUMBS_UP("\uD83D\uDC4D"),

    @Json(name = "unknown")
    UNKNOWN("unknown");

    fun toRaw() = key

    companion object {
        // Matches on the raw key, not on the constant name.
        @JvmStatic
        fun fromRaw(raw: String?): ApiReactionType? {
            // fromRaw(toRaw()) returns the same constant, because matching uses the key values.
            return raw?.let { entries.find { it.key == raw } }
        }
    }
}

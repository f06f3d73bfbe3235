package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep preserves constant names for Json mapping under shrinking.
 */
@Keep
enum class ApiDocumentType(private val matcher: String) {

    /** A folder */
    @Json(name = "FOLDER") FOLDER("FOLDER"),

    /** image */
    @Json(name = "IMAGE") IMAGE("IMAGE"),

    /** anything which isn't a folder or an image */
    @Json(name = "OTHER") OTHER("OTHER");

    fun toRaw(): String = matcher

    /**
     * Null maps to null; an unmatched string throws NoSuchElementException rather than returning
     * null.
     */
    companion object {
        @JvmStatic
        fun fromRaw(raw: String?): ApiDocumentType? =
            raw?.let { value -> values().first { it.matcher == value } }
    }
}

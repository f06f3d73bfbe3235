/*
 * Maps provider identifiers to enum constants; each @Json name equals its matcher, so JSON values
 * and toRaw agree.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiDocumentProviderType(private val matcher: String) {
    @Json(name = "drive")
    GOOGLE_DRIVE("drive"),

    @Json(name = "haussmann_media")
    MEDIA("haussmann_media"),

    @Json(name = "local")
    LUM_DRIVE("local"),

    @Json(name = "onedrive")
    MICROSOFT_ONE_DRIVE("onedrive");

    fun toRaw(): String = matcher

    companion object {
        /**
         * Null gives null, but an unrecognised string throws NoSuchElementException from first.
         */
        @JvmStatic
        fun fromRaw(raw: String?): ApiDocumentProviderType? =
            raw?.let { value -> values().first { it.matcher == value } }
    }
}

/*
 * Enumerates reportable resource types; Moshi uses the @Json names, while toRaw and fromRaw map
 * the same strings by hand.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiReportResourceType(private val matcher: String) {
    @Json(name = "comment") COMMENT("comment"),
    @Json(name = "content") CONTENT("content"),
    @Json(name = "post") POST("post");

    fun toRaw(): String = matcher

    companion object {

        /**
         * Returns null for null or unmatched input; matching is exact and case-sensitive.
         */
        @JvmStatic
        fun fromRaw(input: String?): ApiReportResourceType? =
            input?.let { raw -> values().firstOrNull { it.matcher == raw } }
    }
}

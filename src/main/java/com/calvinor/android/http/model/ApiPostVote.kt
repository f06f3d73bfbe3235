package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiPostVote(val value : Int, private val matcher: String) {
    @Json(name = "up") UP(1,"up"),
    @Json(name = "down") DOWN(-1,"down");

    fun toRaw() = matcher

    companion object {
        // Throws NoSuchElementException when no vote matches a non-null raw value
        @JvmStatic
        fun fromRaw(matcher: String?) = matcher?.let { values().first { it.toRaw() == matcher } }
    }
}

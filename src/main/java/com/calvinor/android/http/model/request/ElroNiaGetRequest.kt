package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** A text to translate, in the given mode (text or html), to the given locale. */
@JsonClass(generateAdapter = true)
data class ElroNiaGetRequest(
    val text: String,
    val mode: String,
    val locale: String,
)

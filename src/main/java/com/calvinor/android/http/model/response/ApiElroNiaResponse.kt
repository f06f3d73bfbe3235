package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/** A translated text. */
@JsonClass(generateAdapter = true)
data class ApiElroNiaResponse(val translatedText: String)

/*
 * Error payload posted by the page; both fields are nullable, so a partial object still parses.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PixelPerfectJsDataError(
    val type: ErrorType?,
    val view: String?,
)

/*
 * One required lang string, converted by Moshi's generated adapter.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PixelPerfectJsDataRequestTranslate(
    val lang: String,
)

/*
 * Holds stored branding: optional logo id and color, plus a required background flag.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbBranding(
    val logoId: String?,
    val primaryAsBackground: Boolean,
    val primaryColor: Int?
)

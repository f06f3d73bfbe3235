package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * API model of a locale-specific string.
 *
 * @param lang The language of the string.
 * @param value The value of the string.
 * @param translations The translations of the string.
 */
@JsonClass(generateAdapter = true)
data class ApiLocalizedString2(
    val lang: String,
    val value: String,
    val translations: ApiTranslations?
)

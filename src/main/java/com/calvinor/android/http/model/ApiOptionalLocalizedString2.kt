package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * This model is used to store data that may or may not be localized.
 * If it is localized, then #translations contains the localized strings.
 * Otherwise, the strings are stored in #lang and #value
 */
@JsonClass(generateAdapter = true)
data class ApiOptionalLocalizedString2(
    val lang: String,
    val value: String?,
    val translations: ApiTranslations?
)

package com.calvinor.android.database.model

/**
 * A localized text as the stored resource items and videos keep it: the value in its language,
 * and its translations by language.
 */
data class DbLocalizedString2(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String>?
)

package com.calvinor.android.database.model

/**
 * A localized text that may have no value in its language, as stored resource items keep their
 * title and excerpt.
 */
data class DbOptionalLocalizedString2(
    val lang: String,
    val value: String?,
    val translations: LinkedHashMap<String, String?>?
)

/*
 * Pairs a string id with a localized name, and neither property is nullable.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbResourceItemContentType(
    val id: String,
    val name: DbLocalizedString2,
)

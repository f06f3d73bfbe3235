/*
 * Moshi-parsed post status pairing an id with a localized display name.
 */
package com.calvinor.android.features.community.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbPostStatus(
    val name: DbLocalizedString,
    val id: String
)

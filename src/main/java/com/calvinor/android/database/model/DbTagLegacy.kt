/*
 * Holds a tag's id and localized name; Moshi generates its JSON adapter.
 */
package com.calvinor.android.database.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DbTagLegacy(val id: String, val name: DbLocalizedString)

package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

/**
 * A tag as the stored rows keep it: its id and its label.
 */
@JsonClass(generateAdapter = true)
data class DbTag(
    val id: String,
    val label: String,
)

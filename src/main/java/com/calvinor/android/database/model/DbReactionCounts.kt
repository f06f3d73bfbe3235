/*
 * Groups a list of per-type reaction counts with a separate total, and neither property is
 * nullable.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbReactionCounts(
    val details: List<DbReactionCount>,
    val total: Int,
)

package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

/**
 * How many reactions of one type an item has; DbReactionCountJsonAdapter reads and writes it.
 */
@JsonClass(generateAdapter = true)
data class DbReactionCount(
    val type: DbReactionType,
    val count: Int,
)

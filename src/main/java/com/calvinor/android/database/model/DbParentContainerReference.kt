package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

/**
 * The community or site that a stored resource item sits in, as its additional data keeps it.
 */
@JsonClass(generateAdapter = true)
data class DbParentContainerReference(
    val id: String,
    val type: DbParentContainerReferenceType?,
    val slug: DbLocalizedString2,
    val title: DbLocalizedString2,
)

/*
 * A link record whose url is required; every other property defaults to null when its JSON key is
 * absent.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLink(
    val description: String? = null,
    val imageUrls: List<String>? = null,
    val thumbnailIndex: Int? = null,
    val title: String? = null,
    val url: String,
    val additionalData: DbLinkAdditionalData? = null
)

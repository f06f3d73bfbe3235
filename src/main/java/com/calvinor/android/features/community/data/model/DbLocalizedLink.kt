/*
 * Holds string-keyed links, each possibly null, plus an optional type that defaults to null.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLocalizedLink(
    val links: Map<String, DbLink?>?,
    val type: DbLocalizedLinkType? = null
)

/*
 * Holds one node of a navigation tree read by Moshi; only type is non-null, and children nest
 * further nodes of the same shape.
 */
package com.calvinor.android.features.navigation.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbNavigationNode(
    val id: String?,
    val title: DbLocalizedString2?,
    val type: DbNavigationNodeType,
    val children: List<DbNavigationNode>?,
    val pageId: String?,
    val pageType: DbNavigationPageType?,
    val url: String?,
)

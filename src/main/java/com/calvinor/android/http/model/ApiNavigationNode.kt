/*
 * Holds one navigation tree node read by Moshi, where children nest more nodes and only id and
 * title are non-null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNavigationNode(
    val id: String,
    val type: ApiNavigationNodeType?,
    val title: ApiLocalizedString2,
    val children: List<ApiNavigationNode>?,
    val pageId: String?,
    val pageType: ApiNavigationPageType?,
    val url: String?
)

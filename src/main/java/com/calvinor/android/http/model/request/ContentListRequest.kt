package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiContentType

/**
 * One page of contents, filtered by type, ids, instances, feature flags and metadata; serialized
 * by ContentListRequestJsonAdapter.
 */
data class ContentListRequest(
    val callId: String = CallIdGenerator.generate(),
    val isFeaturedOnly: Boolean? = null,
    val onlyFeatureFeeds: Boolean? = null,
    val cursor: String? = null,
    val contentTypes: List<ApiContentType?>? = null,
    val customContentType: List<String>? = null,
    val ids: List<String>? = null,
    val instanceId: List<String>? = null,
    val lang: String? = null,
    val maxResults: Int? = null,
    val metadata: Any? = null,
    val sortOrder: String? = null,
    val customContentTypeTags: List<String>? = null,
)

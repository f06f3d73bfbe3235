/*
 * Holds one search result in which every field defaults to null, so a result may carry any mix of
 * content, community, user, post, document, snippet, title, url and tags. Keys that are missing
 * from the JSON keep the null default.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchItem(
    @Json(name = API_ARTICLE)
    val article: ApiContent? = null,
    @Json(name = API_COMMUNITY)
    val community: ApiCommunity? = null,
    @Json(name = API_USER)
    val user: ApiUser? = null,
    @Json(name = API_METADATA)
    val metadata: ApiMetadata? = null,
    @Json(name = API_POST)
    val post: ApiPost? = null,
    @Json(name = API_GENERIC_DOCUMENT)
    val genericDocument: ApiGenericDocument? = null,
    @Json(name = API_SNIPPET)
    val snippet: ApiSnippet? = null,
    @Json(name = API_TITLE)
    val title: String? = null,
    @Json(name = API_URL)
    val url: String? = null,
    @Json(name = API_TAGS)
    val tags: List<ApiTag>? = null,
) {
    companion object {
        private const val API_ARTICLE = "article"
        private const val API_COMMUNITY = "community"
        private const val API_USER = "user"
        private const val API_METADATA = "metadata"
        private const val API_POST = "post"
        private const val API_GENERIC_DOCUMENT = "genericDocument"
        private const val API_SNIPPET = "snippet"
        private const val API_TITLE = "title"
        private const val API_URL = "url"
        private const val API_TAGS = "tagz"
    }
}

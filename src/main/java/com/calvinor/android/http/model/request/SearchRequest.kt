/*
 * Holds the fields of a search call serialized to JSON; cursor is sent under the key wCursor, and
 * sort, although nullable, has no default and must always be passed.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The internal secondary constructor fills callId from CallIdGenerator.generate(). It takes query
 * before maxResults and forwards them in the primary's order, passing sortOrder on as sort.
 */
@JsonClass(generateAdapter = true)
data class SearchRequest(
    @Json(name = "callId")
    val callId: String,

    @Json(name = "wCursor")
    val cursor: String? = null,

    @Json(name = "page")
    val page: Int? = null,

    @Json(name = "lang")
    val lang: List<String>,

    @Json(name = "maxResults")
    val maxResults: Int,

    @Json(name = "query")
    val query: String,

    @Json(name = "sources")
    val sources: List<ApiSearchSource>? = null,

    @Json(name = "sort")
    val sort: String?,

    @Json(name = "wrapper")
    val wrapper: ApiSearchWrapper? = null
) {

    // Convenience constructor that generates the call id
    internal constructor(
        cursor: String?,
        page: Int?,
        lang: List<String>,
        query: String,
        maxResults: Int,
        sources: List<ApiSearchSource>?,
        sortOrder: String?,
        wrapper: ApiSearchWrapper?
    ) : this(CallIdGenerator.generate(), cursor, page, lang, maxResults, query, sources, sortOrder, wrapper)

}

/*
 * Describes one search request; every field has a default, so SearchQuery() gives empty text, no
 * facets and ChannelMode.ALL sources.
 */
package search

import com.calvinor.android.http.model.request.CallIdGenerator

data class SearchQuery(
    val id: String = CallIdGenerator.generate(),
    val facets: List<SearchFacet> = emptyList(),
    val sortOrder: SearchSortOrder? = null,
    val instanceIds: List<String?> = emptyList(),
    val sources: String = ChannelMode.ALL.value,
    val text: String = "",
    val cursor: String? = null,
    val page: Int? = null,
    val searchHighlightDelimiter: SearchUserInfo = SearchUserInfo("", ""),
    val searchSupportedTypes: List<ContentTypeEnum?> = defaultSearchSupportedTypes
)

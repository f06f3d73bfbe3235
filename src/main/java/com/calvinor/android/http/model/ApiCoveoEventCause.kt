package com.calvinor.android.http.model

import com.squareup.moshi.Json

/** What caused a search analytics event, as the search analytics service names it. */
enum class ApiCoveoEventCause {
    @Json(name = "searchboxSubmit")
    SEARCH_SUBMIT,

    @Json(name = "searchboxClear")
    CLEAR_SEARCHBOX,

    @Json(name = "facetSelect")
    SELECT_FILTER,

    @Json(name = "facetDeselect")
    UNSELECT_FILTER,

    @Json(name = "facetClearAll")
    CLEAR_ALL,

    @Json(name = "pagerNext")
    PAGE_NEXT,

    @Json(name = "documentOpen")
    OPEN_ITEM,

    @Json(name = "resultsSort")
    RESULT_SORT,
}

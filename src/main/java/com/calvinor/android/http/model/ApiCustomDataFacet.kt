package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/** The filter that a search analytics event selected or unselected. */
@JsonClass(generateAdapter = true)
data class ApiCustomDataFacet(
    val facetId: String?,
    val facetTitle: String?,
    val facetValue: String?,
)

package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiLocalizedString2
import com.squareup.moshi.JsonClass

/** The new title or description of a video; a null one is left as it is. */
@JsonClass(generateAdapter = true)
data class PlayVideoUpdateMetadataRequest(
    val title: ApiLocalizedString2? = null,
    val description: String? = null,
)

package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiLocalizedString2
import com.calvinor.android.http.model.ApiPlayVideo
import com.squareup.moshi.JsonClass

/** Asks for a slot to upload a video to a gallery of a community. */
@JsonClass(generateAdapter = true)
data class PlayVideoUploadUrlRequest(
    val languageCode: String?,
    val communityId: String,
    val galleryId: String,
    val videoTitle: ApiLocalizedString2,
    val videoStatus: ApiPlayVideo.Status,
    val publicationType: String,
)

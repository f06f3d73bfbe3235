package com.calvinor.android.http.model.response

import app.time.Timestamp
import com.calvinor.android.http.model.ApiLocalizedString2
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

/**
 * @property description - The localized description of the playlist.
 * @property title - The localized title of the playlist
 * @property videosCount - The number of videos inside the playlist
 * @property duration - The duration of the playlist
 * @property updatedAt - The timestamp of the last update of the resource
 * @property createdAt - The timestamp of the creation of the resource
 */
@JsonClass(generateAdapter = true)
data class ApiPlayVideoPlaylistInfo(
    val description: ApiLocalizedString2? = null,
    val title: ApiLocalizedString2,
    val videosCount: Int? = null,
    val duration: Long? = null,
    val updatedAt: Timestamp? = null,
    val createdAt: Timestamp? = null
) : ApiResponse() {
    /**
     * FIELDS names every property of this class, including the optional ones. It must be kept in
     * step with the constructor, or fields missing from the request will come back as null.
     */
    companion object {
        val FIELDS: FieldSet = FieldSet.builder()
            .add("description")
            .add("title")
            .add("videosCount")
            .add("duration")
            .add("updatedAt")
            .add("createdAt")
            .build()
    }
}

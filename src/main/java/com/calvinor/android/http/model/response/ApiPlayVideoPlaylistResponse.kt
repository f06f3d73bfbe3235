package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPlayVideoPlaylistPreview
import com.squareup.moshi.JsonClass

/**
 * Contains a list of [playlists][ApiPlayVideoPlaylistPreview]
 *
 * @property items List of [ApiPlayVideoPlaylistPreview].
 * @property more Boolean value indicating if there are more playlists to be fetched.
 * @property cursor Optional value used to fetch other playlists.
 */
@JsonClass(generateAdapter = true)
data class ApiPlayVideoPlaylistResponse(
    val items: List<ApiPlayVideoPlaylistPreview>,
    val more: Boolean,
    val cursor: String?,
) {
    /**
     * This reuses the preview's field set rather than listing items, more and cursor. The envelope
     * fields are therefore not part of this set.
     */
    companion object {
        /**
         * Mandatory fields for [ApiPlayVideoPlaylistPreview].
         */
        val FIELDS = ApiPlayVideoPlaylistPreview.fields
    }
}

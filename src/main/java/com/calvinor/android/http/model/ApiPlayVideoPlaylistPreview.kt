/*
 * Holds the smaller form of a video shown inside a playlist, with one thumbnail instead of a list.
 * Its FieldSet names all six properties. Only title, thumbnail, id and duration are required when
 * parsing.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPlayVideoPlaylistPreview(
    val description: ApiLocalizedString2? = null,
    val thumbnail: ApiPlayVideoThumbnail,
    val title: ApiLocalizedString2,
    val id: String,
    val views: Int? = null,
    val duration: Int,
) {

    companion object {
        @JvmStatic
        val fields: FieldSet = FieldSet
            .builder()
            .add("description")
            .add("title")
            .add("thumbnail")
            .add("id")
            .add("views")
            .add("duration")
            .build()
    }
}

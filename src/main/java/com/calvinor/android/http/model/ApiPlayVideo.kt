/*
 * Describes a video as Moshi reads and writes it, with nested types for its asset, chapters,
 * publishing status and creator. The companion's two FieldSets list which JSON property names to
 * include, in a short preview form and a full form.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import app.time.Timestamp
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * thumbnails, title, id, createdAt and duration have no default, so the generated adapter fails
 * when any of them is absent; every other property falls back to null.
 */
@JsonClass(generateAdapter = true)
data class ApiPlayVideo(
    val analyticsUrl: String? = null,
    val asset: Asset? = null,
    val description: ApiLocalizedString2? = null,
    val manifestDynamicUrl: String? = null,
    val siteId: String? = null,
    val thumbnails: List<ApiPlayVideoThumbnail>,
    val title: ApiLocalizedString2,
    val id: String,
    val createdAt: Timestamp,
    val createdByDetails: User? = null,
    val createdById: String? = null,
    val status: Status? = null,
    val updatedAt: Timestamp? = null,
    val views: Int? = null,
    val chapters: List<Chapter>? = null,
    val duration: Int,
) {

    companion object {
        /**
         * Lists 13 names, leaving out analyticsUrl, manifestDynamicUrl and chapters; all three are
         * nullable with defaults, so a response limited to these fields still parses.
         */
        @JvmStatic
        val previewFields: FieldSet = FieldSet
            .builder()
            .add("description")
            .add("title")
            .add("asset")
            .add("siteId")
            .add("thumbnails")
            .add("id")
            .add("createdAt")
            .add("createdByDetails")
            .add("createdById")
            .add("status")
            .add("updatedAt")
            .add("views")
            .add("duration")
            .build()

        /**
         * Names all 16 constructor properties, so it differs from previewFields only by the three
         * extra fields.
         */
        @JvmStatic
        val fullFields: FieldSet = FieldSet
            .builder()
            .add("description")
            .add("title")
            .add("asset")
            .add("siteId")
            .add("thumbnails")
            .add("analyticsUrl")
            .add("manifestDynamicUrl")
            .add("id")
            .add("createdAt")
            .add("createdByDetails")
            .add("createdById")
            .add("status")
            .add("updatedAt")
            .add("views")
            .add("chapters")
            .add("duration")
            .build()
    }

    @JsonClass(generateAdapter = true)
    data class Asset(
        val id: String,
        val renditions: List<String>?,
        val status: AssetState,
    )

    @Keep
    enum class AssetState {
        @Json(name = "encoding")
        ENCODING,
        @Json(name = "ready")
        READY,
        @Json(name = "error")
        ERROR,
    }

    @JsonClass(generateAdapter = true)
    data class Chapter(
        val start: Long,
        val title: ApiLocalizedString2?,
    )

    /**
     * A video with no status field gets null, not one of these constants.
     */
    @Keep
    enum class Status {
        @Json(name = "archived")
        ARCHIVED,
        @Json(name = "deleted")
        DELETED,
        @Json(name = "draft")
        DRAFT,
        @Json(name = "published")
        PUBLISHED,
        @Json(name = "unpublished")
        UNPUBLISHED,
    }

    @JsonClass(generateAdapter = true)
    data class User(
        val fullName: String,
        val profilePictureUrl: String? = null,
    )
}

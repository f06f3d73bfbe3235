/*
 * Describes the JSON shape of a saved item as Moshi reads it: an outer record with an id, an
 * optional resource type, a required preview and an update time, plus nested types for the
 * preview, the containers it belongs to and its content type. Types marked generateAdapter get
 * generated adapters, such as the ApiSavedItem and ApiContentType adapters below, which map each
 * property to the name given in its Json annotation.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class ApiSavedItem(
    @Json(name = "id")
    val id: String,

    @Json(name = "resourceType")
    val resourceType: ApiResourceType?,

    @Json(name = "resourcePreview")
    val resourcePreview: ApiResourcePreview,

    @Json(name = "updatedAt")
    val updatedAt: Timestamp,
) {
    @Keep
    enum class ApiResourceType(
        val raw: String,
    ) {
        @Json(name = "content")
        CONTENT("content"),

        @Json(name = "post")
        POST("post"),

        @Json(name = "community")
        COMMUNITY("community"),
    }

    /**
     * Only id and siteReference are required here; every other field, including all the localized
     * text, may be null.
     */
    @JsonClass(generateAdapter = true)
    data class ApiResourcePreview(
        @Json(name = "id")
        val id: String,

        @Json(name = "title")
        val title: ApiOptionalLocalizedString2?,

        @Json(name = "slug")
        val slug: ApiOptionalLocalizedString2?,

        @Json(name = "excerpt")
        val excerpt: ApiOptionalLocalizedString2?,

        @Json(name = "thumbnailUrl")
        val thumbnailUrl: String?,

        @Json(name = "authorReference")
        val authorReference: ApiUserReference?,

        @Json(name = "siteReference")
        val siteReference: ApiParentContainerReference,

        @Json(name = "parentContainerReference")
        val parentContainerReference: ApiParentContainerReference?,

        @Json(name = "publishedAt")
        val publishedAt: Timestamp?,

        @Json(name = "communityPrivacy")
        val communityPrivacy: ApiCommunityPrivacy?,

        @Json(name = "postType")
        val postType: ApiPostType?,

        @Json(name = "contentType")
        val contentType: ApiContentType?,
    )

    /**
     * Serves as both the preview's site and its parent container; unlike in the preview, title and
     * slug are required here, while type reuses ApiResourceType and may be null.
     */
    @JsonClass(generateAdapter = true)
    data class ApiParentContainerReference(
        @Json(name = "id")
        val id: String,

        @Json(name = "type")
        val type: ApiResourceType?,

        @Json(name = "title")
        val title: ApiLocalizedString2,

        @Json(name = "slug")
        val slug: ApiLocalizedString2,
    )

    @JsonClass(generateAdapter = true)
    data class ApiContentType(
        @Json(name = "id")
        val id: String,

        @Json(name = "name")
        val name: ApiLocalizedString2,
    )
}

/*
 * Holds one shareable content item as read from and written to JSON through Moshi, with each
 * property bound to its wire key by @Json. id, createdAt, canShare and resolvedSocialNetworks are
 * non-null and have no default, so they must be present in the JSON. status is nullable without a
 * default, and every other property falls back to null when its key is absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.datetime.Instant

/**
 * generateAdapter = true makes Moshi use ApiShareableContentJsonAdapter instead of reflection.
 * That adapter's default-mask bits and reflective constructor signature follow this parameter
 * order and these types, so reordering, adding or retyping a parameter here must be matched there.
 */
@JsonClass(generateAdapter = true)
data class ApiShareableContent(
    @Json(name = API_ID)
    val id: String,
    @Json(name = API_CREATED_AT)
    val createdAt: Instant,
    @Json(name = API_CAN_SHARE)
    val canShare: Boolean,
    @Json(name = API_UPDATED_AT)
    val updatedAt: Instant? = null,
    @Json(name = API_STATUS)
    val status: ApiShareableStatus?,
    @Json(name = API_SUGGESTED_COMMENT)
    val suggestedComment: ApiLocalizedString2? = null,
    @Json(name = API_TITLE)
    val title: ApiLocalizedString2? = null,
    @Json(name = API_LINK)
    val link: ApiShareableLink? = null,
    @Json(name = API_MEDIA_LIST)
    val mediaList: List<ApiShareableMedia>? = null,
    @Json(name = API_SOCIAL_NETWORKS)
    val socialNetworks: List<ApiSocialNetwork>? = null,
    @Json(name = API_PROGRAM)
    val program: ApiProgram? = null,
    @Json(name = API_RESOLVED_SOCIAL_NETWORKS)
    val resolvedSocialNetworks: List<ApiShareableContentSocialNetwork>,
    @Json(name = API_TOPICS)
    val topics: List<ApiTopic>? = null,
    @Json(name = API_TYPE)
    val type: ApiShareableType? = null,
) {
    /**
     * Keeps the wire key names in one place for the annotations above;
     * ApiShareableContentJsonAdapter repeats the same strings literally, so a renamed key must
     * change in both.
     */
    companion object {
        private const val API_ID = "id"
        private const val API_CREATED_AT = "createdAt"
        private const val API_CAN_SHARE = "canShare"
        private const val API_UPDATED_AT = "updatedAt"
        private const val API_STATUS = "status"
        private const val API_SUGGESTED_COMMENT = "suggestedComment"
        private const val API_TITLE = "title"
        private const val API_LINK = "link"
        private const val API_MEDIA_LIST = "mediaList"
        private const val API_SOCIAL_NETWORKS = "socialNetworks"
        private const val API_PROGRAM = "program"
        private const val API_RESOLVED_SOCIAL_NETWORKS = "resolvedSocialNetworks"
        private const val API_TOPICS = "topics"
        private const val API_TYPE = "type"
    }
}

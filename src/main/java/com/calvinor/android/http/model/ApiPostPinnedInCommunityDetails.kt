/*
 * Holds who pinned a post, in which community and when, as decoded by Moshi's generated adapter,
 * and builds the field set naming those keys for a request, reachable only through getFields().
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPostPinnedInCommunityDetails(

    @Json(name = API_PINNED_AT)
    val postedAt: Timestamp,

    @Json(name = API_PINNED_BY)
    val postedBy: ApiUser,

    @Json(name = API_PINNED_IN)
    val postedTo: ApiCommunity

) {

    companion object {
        // Field set

        private const val API_PINNED_AT = "pinnedAt"
        private const val API_PINNED_BY = "pinnedBy"
        private const val API_PINNED_IN = "pinnedIn"

        /**
         * The postedBy and postedTo properties read the pinnedBy and pinnedIn keys, and each of
         * those keys nests that model's own field set.
         */
        private val FIELDS = FieldSet.builder()
            .elem(API_PINNED_AT)
            .group(API_PINNED_BY, ApiUser.SIMPLE_FIELDS)
            .group(API_PINNED_IN, ApiCommunity.LIST_CONTENT_FIELDS)
            .build()

        fun getFields() = FIELDS
    }
}

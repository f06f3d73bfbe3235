/*
 * Holds who posted a post, into which community and when, as decoded by Moshi's generated adapter,
 * with a private field set reachable only through getFields().
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPostVisibleInCommunityDetails(

    @Json(name = API_POSTED_AT_DATE)
    val postedAtDate: Timestamp,

    @Json(name = API_POSTED_BY)
    val postedBy: ApiUser,

    @Json(name = API_POSTED_TO)
    val postedTo: ApiCommunity

) {
    companion object {
        // Field set

        private const val API_POSTED_AT_DATE = "postedAt"
        private const val API_POSTED_BY = "postedBy"
        private const val API_POSTED_TO = "postedTo"

        /**
         * The postedAtDate property reads the postedAt key, and the user and community keys nest
         * their own models' field sets.
         */
        private val FIELDS = FieldSet.builder()
            .elem(API_POSTED_AT_DATE)
            .group(API_POSTED_BY, ApiUser.SIMPLE_FIELDS)
            .group(API_POSTED_TO, ApiCommunity.LIST_CONTENT_FIELDS)
            .build()

        fun getFields() = FIELDS
    }
}

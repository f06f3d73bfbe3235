/*
 * Records whether a post has a reaction and a comment, read from the JSON keys reaction and
 * comment, each optional and null by default.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkStats (

    @Json(name = API_REACTION) val hasReaction: Boolean? = null,

    @Json(name = API_COMMENT) val hasComment: Boolean? = null

) {
    companion object {
        private const val API_REACTION = "reaction"
        private const val API_COMMENT = "comment"
    }
}

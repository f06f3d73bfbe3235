/*
 * Describes whether a network supports sharing and its maximum comment length; both JSON fields
 * are optional and default to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkShare (

    @Json(name = API_SUPPORTED) val isShareSupported: Boolean? = null,

    @Json(name = API_MAX_COMMENT_LENGTH) val maxCommentLength: Int? = null

) {
    companion object {
        private const val API_SUPPORTED = "supported"
        private const val API_MAX_COMMENT_LENGTH = "maxCommentLength"
    }
}

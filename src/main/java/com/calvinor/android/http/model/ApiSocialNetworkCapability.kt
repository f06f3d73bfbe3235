/*
 * Models what a social network supports, as Moshi JSON keyed by the companion constants: the
 * network id is required, while the share and stats details are optional and default to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkCapability(
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,

    @Json(name = API_SHARE)
    val socialNetworkShare: ApiSocialNetworkShare? = null,

    @Json(name = API_STATS)
    val socialNetworkStats: ApiSocialNetworkStats? = null
) {

    companion object {

        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_SHARE = "share"
        private const val API_STATS = "stats"
    }
}

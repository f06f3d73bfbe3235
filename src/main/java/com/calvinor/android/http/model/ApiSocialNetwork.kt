/*
 * Models one social network's sharing settings as Moshi JSON, with each property mapped to a key
 * held in the companion constants; an absent suggested comment defaults to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetwork(
    @Json(name = API_SOCIAL_NETWORK_ID)
    val socialNetworkId: String,

    @Json(name = API_SHARING_ENABLED)
    val sharingEnabled: Boolean,

    @Json(name = API_SUGGESTED_COMMENT)
    val suggestedComment: ApiLocalizedString2? = null
) {

    companion object {

        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_SHARING_ENABLED = "sharingEnabled"
        private const val API_SUGGESTED_COMMENT = "suggestedComment"
    }
}

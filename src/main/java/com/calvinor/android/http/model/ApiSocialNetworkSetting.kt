/*
 * Holds one network's setting as sent by the API; Moshi code generation reads and writes it under
 * the JSON names kept in the companion constants, with active and client_id optional.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialNetworkSetting (

    @Json(name = API_SOCIAL_NETWORK_ID) val socialNetworkId: String,

    @Json(name = API_ACTIVE) val isSocialNetworkActive: Boolean? = null,

    @Json(name = API_CLIENT_ID) val clientId: String? = null

) {
    companion object {
        private const val API_SOCIAL_NETWORK_ID = "socialNetworkId"
        private const val API_ACTIVE = "active"
        private const val API_CLIENT_ID = "client_id"
    }
}

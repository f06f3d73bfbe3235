/*
 * Describes an identity provider record read from JSON, with all fields nullable and a nested
 * client configuration block.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiIdentityProvider(
        val configuration: Configuration?,
        val id: String?,
        val name: String?,
        val type: ApiIdentityProviderType?,
        val url: String?,
        val state: String?
) {
    /**
     * Holds a client id and discovery URL, found under the JSON keys clientIdSdk and
     * discoveryUrlAndroid.
     */
    @JsonClass(generateAdapter = true)
    data class Configuration(
            @Json(name = "clientIdSdk") val clientId: String?,
            @Json(name = "discoveryUrlAndroid") val discoveryUrl: String?
    )
}

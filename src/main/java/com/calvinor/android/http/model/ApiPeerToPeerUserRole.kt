package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both flags are nullable, so null means the server gave no answer, which differs from false.
 */
@JsonClass(generateAdapter = true)
data class ApiPeerToPeerUserRole(
    /**
     * True if the given user can give acccess to his account to the current user.
     */
    @Json(name = "canGiveQrLoginAccess") val canGiveLoginAccess: Boolean? = null,
    /**
     * True if the current user can receive acccess to the given user account.
     */
    @Json(name = "canReceiveQrLoginAccess") val canReceiveLoginAccess: Boolean? = null
)

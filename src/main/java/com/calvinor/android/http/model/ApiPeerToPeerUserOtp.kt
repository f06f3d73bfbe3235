/*
 * Holds an OTP's identifier and expiry time as sent by the API; both default to null when absent.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPeerToPeerUserOtp(
    @Json(name = "otpId") val otpId: String? = null,
    /**
     * Returns the timestamp when this OTP expires.
     */
    @Json(name = "expiresAt") val expiresAt: Timestamp? = null
)

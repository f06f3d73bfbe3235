/*
 * Carries a device registration request for Moshi serialization, with defaults for call id, debug
 * flag, platform and version.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterUserDeviceRequest @JvmOverloads constructor(

    val callId: String = CallIdGenerator.generate(),

    val appPackageName: String,

    @Json(name = "appIsDev")
    val debug: Boolean = false,

    val deviceId: String,

    val platform: String = "ANDROID",

    val lang: String,

    @Json(name = "registrationId")
    val token: String,

    val version: Int = 6507,
)

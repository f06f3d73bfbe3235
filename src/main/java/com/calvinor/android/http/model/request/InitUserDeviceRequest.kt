/*
 * Holds the inputs for a device-init call; buildInitUrl appends the Android init path and query to
 * baseUrl.
 */
package com.calvinor.android.http.model.request

data class InitUserDeviceRequest(
    val callId: String = CallIdGenerator.generate(),
    val baseUrl: String,
    val token: String,
    val accountType: String?,
    val deviceId: String
) {
    fun buildInitUrl(): String = "$baseUrl/v1/user/device/init?platform=ANDROID"
}

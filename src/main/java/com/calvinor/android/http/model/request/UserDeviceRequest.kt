/*
 * Carries a deviceId with accountType and token, both null unless given; callId is generated.
 */
package com.calvinor.android.http.model.request

data class UserDeviceRequest(
    val callId: String = CallIdGenerator.generate(),
    val accountType: String? = null,
    val deviceId: String,
    val token: String? = null,
) {
    companion object
}

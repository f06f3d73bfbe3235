/*
 * Lists the three registration jobs that RegistrationLauncher encodes and RegistrationService
 * decodes.
 */
package com.calvinor.android.features.notification

sealed class RegistrationRequest {
    object RegisterRequest : RegistrationRequest()
    object GetStreamRequest : RegistrationRequest()
    data class Unregister(val token: String, val cellUrl: String) : RegistrationRequest()
}

package com.calvinor.android.http.model

/** A user found for a QR-code sign-in, and whether an OTP may be created for them. */
data class ApiPeerToPeerUserItem(
    val user: ApiUserProfile? = null,
    val canOtpBeCreated: Boolean? = null,
)

package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * The sign-in settings of an organization for the mobile app: the link to its how-to-sign-in page.
 */
@JsonClass(generateAdapter = true)
data class ApiMobileLoginConfiguration(
    val linkDocHowToLogin: String? = null
)

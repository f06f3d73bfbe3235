package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * How a configured mobile app is opened by deep link: the link domain, the Android store fallback,
 * the iOS app's bundle id and fallback (absent when there is no iOS app), and the social preview.
 */
@JsonClass(generateAdapter = true)
data class ApiDeepLinkConfiguration(
    val domain: String,
    val androidFallbackUrl: String,
    val iosBundleId: String?,
    val iosFallbackUrl: String?,
    val socialTitle: String,
    val socialImage: String,
)

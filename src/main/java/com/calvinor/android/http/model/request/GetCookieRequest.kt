/*
 * Describes a cookie request whose url keeps only the scheme and authority of baseUrl.
 */
package com.calvinor.android.http.model.request

import android.net.Uri

data class GetCookieRequest(
    val callId: String = CallIdGenerator.generate(),
    val baseUrl: String,
    val token: String
) {
    val url = "${Uri.parse(baseUrl).run { "$scheme://$authority" }}/service/user/cookie"
}

/*
 * Builds a V1 POST to otp-requests with an empty body. The email and comma-joined package names go
 * in the query, so [a.b, c.d] gives a.b,c.d.
 */
package app.login.requests

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request
import api.client.Request.PostRequest

internal fun createOtpRequest(email: String, packageNames: List<String>): Request = PostRequest(
    path = "otp-requests",
    body = "",
    version = ApiVersion.V1,
    queryParams = mapOf(
        "email" to email,
        "mobilePackageNames" to packageNames.joinToString(",")
    ).toPairs()
)

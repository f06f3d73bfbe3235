package app.login.requests

import analytics2.mapPairs
import api.client.ApiVersion
import api.client.Request
import api.client.Request.PostRequest

internal fun createOtpRequest(email: String, packageNames: List<String>): Request = PostRequest(
    path = "otp-requests",
    body = "",
    apiVersion = ApiVersion.V1,
    params = mapPairs(
        mapOf(
            "email" to email,
            "mobilePackageNames" to packageNames
        )
    )
)

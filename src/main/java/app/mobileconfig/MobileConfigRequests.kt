package app.mobileconfig

import api.client.ApiVersion
import api.client.Request

/**
 * Builds a HEAD request, so only the response headers and status come back, not a body; the
 * package name travels as a header.
 */
fun createMobileConfigRequest(organizationId: String, userId: String, packageName: String): Request =
        Request.HeadRequest(
                path = "/organizations/$organizationId/users/$userId/mobile-configurations",
                version = ApiVersion.V2,
                headers = mapOf(
                        "packageName" to packageName
                )
        )

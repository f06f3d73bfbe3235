package app.mobileconfig

import api.client.ApiVersion
import api.client.Request

/**
 * Builds the GET request of the user's mobile configurations, whose body ConfigRepository
 * decodes; the package name travels as a header.
 */
fun createMobileConfigRequest(organizationId: String, userId: String, packageName: String): Request =
        Request.GetRequest(
                path = "/organizations/$organizationId/users/$userId/mobile-configurations",
                body = null,
                version = ApiVersion.V2,
                headers = mapOf(
                        "packageName" to packageName
                )
        )

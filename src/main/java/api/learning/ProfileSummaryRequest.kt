/*
 * Builds the version-2 GET request for an organization's learning profile summary, with no body
 * and no query parameters.
 */
package api.learning

import api.client.ApiVersion
import api.client.Request

fun profileSummary(organizationId: String): Request = Request.GetRequest(
    path = "organizations/$organizationId/learning/centaurus/api/identity/v2/users/profile/summary",
    body = null,
    version = ApiVersion.V2
)

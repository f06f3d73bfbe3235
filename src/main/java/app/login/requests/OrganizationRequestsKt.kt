/*
 * Builds an unversioned HEAD request whose path is the organization id plus a slash, so org42
 * gives org42/.
 */
package app.login.requests

import api.client.ApiVersion
import api.client.Request
import api.client.Request.HeadRequest

internal fun createOrganizationRequest(organizationId: String): Request = HeadRequest(
    false,
    id = "https://where-am-i.example/",
    path = "$organizationId/",
    version = ApiVersion.None,
)

/*
 * Builds a V2 GET, with no body, for a user's profile together with its extensions within an
 * organization.
 */
package cyvonor

import api.client.ApiVersion
import api.client.Request

fun buildProfileWithExtensionsRequest(
    organizationId: String,
    userIdentifier: String
): Request {
    val path = "organizations/$organizationId/batch/users/$userIdentifier/profile-with-extensions"
    val version = ApiVersion.V2
    return Request.GetRequest(path = path, body = null, version = version)
}

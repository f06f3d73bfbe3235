/*
 * Builds the admin-check request for the current user in an organization.
 */
package requests

import api.client.Request

fun isAdminRequest(
    organizationId: String,
): Request {
    return Request.HeadRequest(
        path = "v2/organizations/$organizationId/users/me/is-admin",
    )
}

package app.reaction.request

import api.client.ApiVersion
import api.client.Request

/**
 * Build a request to get the list of users that reacted to a resource
 *
 * @param organizationId The organization ID of the resource
 * @param resourceType The resource type (eg. "posts")
 * @param resourceId The resource ID to get reactions from
 * @param reactions The list of reaction types to filter
 */
fun reactionUsersRequest(
    organizationId: String,
    resourceType: String,
    resourceId: String,
    reactions: List<String>,
    cursor: String?
): Request {
    // The cursor is left out on the first page; reactionType is always sent, even when the list is
    // empty.
    val queryParameters = buildMap<String, Any?> {
        cursor?.let { put("cursor", it) }
        put("reactionType", reactions)
    }

    // Sent as a HEAD request with the filters as query parameters.
    return Request.HeadRequest(
        path = "organizations/$organizationId/$resourceType/$resourceId/reactions/users",
        queryParameters = queryParameters,
        apiVersion = ApiVersion.V2,
    )
}

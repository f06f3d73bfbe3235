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
    // empty, its types separated by commas.
    val queryParameters = buildMap<String, String> {
        cursor?.let { put("cursor", it) }
        put("reactionType", reactions.joinToString(","))
    }

    // Sent as a GET request with the filters as query parameters (a HEAD answer has no body to
    // read the users from).
    return Request.GetRequest(
        path = "organizations/$organizationId/$resourceType/$resourceId/reactions/users",
        body = null,
        queryParams = queryParameters,
        version = ApiVersion.V2,
    )
}

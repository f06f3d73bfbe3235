/*
 * Builds a V1 GET request to the given user's unfollow path, with no body or query parameters.
 */
package cyvonor

import api.client.ApiVersion
import api.client.Request

fun unfollowRequest(userIdentifier: String): Request {
    val path = "user/$userIdentifier/unfollow"
    return Request.GetRequest(path = path, body = null, queryParams = null, version = ApiVersion.V1)
}

/*
 * Builds a V1 POST to follow a user. The JSON body holds a single false flag.
 */
package cyvonor

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun buildFollowRequest(userIdentifier: String): Request {
    val path = "user/$userIdentifier/follow"
    val version = ApiVersion.V1
    val body = Json.encodeToString(mapOf("notifiy" to false))
    return Request.PostRequest(path = path, version = version, body = body)
}

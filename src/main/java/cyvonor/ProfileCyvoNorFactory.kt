/*
 * Builds a single POST batch request that checks profile extension links between two emails and
 * also lists contacts. With extensionsIds ["a","b"], the body holds three entries, extension-a,
 * extension-b and contacts, in that order. An empty list leaves only the contacts entry.
 */
package cyvonor

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun buildCyvoNorRequest(
    organizationId: String,
    sourceEmail: String,
    destinationEmail: String,
    extensionsIds: List<String>
): Request {
    val path = "organizations/$organizationId/batch/profile-extension-links"
    val version = ApiVersion.V2
    // Each entry URL carries its own version prefix, separate from the V2 used for the outer batch
    // path.
    val extensionRequests = extensionsIds.map {
        ApiCyvoNorBodyRequest(
            identifier = "extension-$it",
            method = "GET",
            params = mapOf(
                "source" to sourceEmail,
                "destination" to destinationEmail
            ),
            url = "/v2/organizations/$organizationId/internal/integrations/broadcast/extensions/$it/user/link"
        )
    }
    // The contacts entry is appended after every extension entry, so it is always the last item in
    // the batch.
    val batchRequest = extensionRequests + ApiCyvoNorBodyRequest(
        identifier = "contacts",
        method = "GET",
        params = mapOf(
            "currentUserEmail" to sourceEmail,
            "userEmail" to destinationEmail
        ),
        url = "/v1/chat/contact/user/list"
    )
    val body = Json.encodeToString(ApiCyvoNorBody(batchRequest))
    return Request.PostRequest(path = path, version = version, body = body)
}
